/*
 * Handles the delete button: it shows a delete confirmation only when the item set is non-empty,
 * and it refreshes the list on every click either way.
 */
package com.solnevio.installer.myapps;

import android.view.View;

import com.solnevio.installer.util.DialogHelper;

/**
 * 删除按钮事件
 */
final class DataDeleteListener implements View.OnClickListener {

    final MyDataFragment fragment;

    DataDeleteListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.items.size() > 0) {
            DialogHelper.showDeleteConfirm(fragment.getActivity());
        }
        fragment.refresh();
    }
}
