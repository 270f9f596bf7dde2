/*
 * Dismisses the dialog reached through the task's listener; DeleteTask attaches it to the result
 * message it shows.
 */
package com.solnevio.installer.util;

import android.view.View;

final class DeleteDismissListener implements View.OnClickListener {
    final DeleteTask task;

    DeleteDismissListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        task.listener.dialog.dismiss();
    }
}
