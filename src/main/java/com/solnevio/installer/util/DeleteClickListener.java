/*
 * Keeps the dialog, activity and AppInfo for a delete; a click starts a DeleteTask, which reads
 * all three back through this listener.
 */
package com.solnevio.installer.util;

import android.app.Activity;
import android.view.View;

import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.view.ConfirmDialog;

public final class DeleteClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final Activity activity;
    final AppInfo appDetail;

    public DeleteClickListener(ConfirmDialog dialog, Activity activity, AppInfo appDetail) {
        this.dialog = dialog;
        this.activity = activity;
        this.appDetail = appDetail;
    }

    @Override
    public final void onClick(View v) {
        // The empty params array is ignored by DeleteTask.doInBackground.
        new DeleteTask(this).execute(new Void[0]);
    }
}
