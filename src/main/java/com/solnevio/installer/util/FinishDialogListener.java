/*
 * OK action for showNormalConfirm: it cancels the activity's own work and closes the activity.
 */
package com.solnevio.installer.util;

import android.app.Activity;
import android.view.View;

import com.solnevio.installer.activities.ActAutoSearch;
import com.solnevio.installer.activities.ActSelect;
import com.solnevio.installer.view.ConfirmDialog;

final class FinishDialogListener implements View.OnClickListener {
    final Activity activity;

    final ConfirmDialog dialog;

    FinishDialogListener(Activity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only ActAutoSearch and ActSelect get a cancel call; any other activity is just finished.
        // Dismissing comes before finish so the dialog does not outlive its window.
        if (activity instanceof ActAutoSearch) {
            ((ActAutoSearch) activity).cancelScan();
        } else if (activity instanceof ActSelect) {
            ((ActSelect) activity).cancelLoading();
        }
        dialog.dismiss();
        activity.finish();
    }
}
