package com.solnevio.installer.util;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.solnevio.installer.R;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.view.ConfirmDialog;

import java.io.File;

/**
 * OK action of the move confirm: moves a data folder found in the wrong place to the item's
 * install path and marks it as in the right place.
 */
final class RemoveItemListener implements View.OnClickListener {
    final ApkItem item;
    final BaseAdapter adapter;
    final ConfirmDialog dialog;
    final File file;

    RemoveItemListener(ApkItem item, BaseAdapter adapter, ConfirmDialog dialog, File file) {
        this.item = item;
        this.adapter = adapter;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        File target = new File(item.installPath);
        target.getParentFile().mkdirs();
        if (file.exists() && !target.exists() && file.renameTo(target)) {
            item.path = target.getAbsolutePath();
            item.inStorageRoot = true;
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(dialog.getContext(), R.string.move_failed, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
