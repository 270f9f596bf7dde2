package com.solnevio.installer.util;

import android.app.Activity;
import android.view.View;

import com.solnevio.installer.activities.ActAutoSearch;
import com.solnevio.installer.activities.ActSuperManager;
import com.solnevio.installer.view.ConfirmDialog;

/**
 * OK action of the delete confirm: deletes the checked items of the auto-search screen's visible
 * list, or of the super manager's data page, then closes the dialog.
 */
final class DeleteSelectedListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final Activity activity;

    DeleteSelectedListener(ConfirmDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity instanceof ActAutoSearch) {
            ActAutoSearch autoSearch = (ActAutoSearch) activity;
            autoSearch.deleteSelected();
            autoSearch.refreshApkView();
            autoSearch.refreshDataView();
        } else if (activity instanceof ActSuperManager) {
            ((ActSuperManager) activity).getSecondPageFragment().deleteSelected();
        }
        dialog.dismiss();
    }
}
