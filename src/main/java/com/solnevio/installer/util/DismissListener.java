/*
 * Click listener that only dismisses its ConfirmDialog; showDeleteConfirm attaches it as the
 * cancel action.
 */
package com.solnevio.installer.util;

import android.view.View;

import com.solnevio.installer.view.ConfirmDialog;

final class DismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
