/*
 * Click listener that only dismisses its ConfirmDialog; showNormalConfirm in DialogHelper attaches
 * it as the cancel action.
 */
package com.solnevio.installer.util;

import android.view.View;

import com.solnevio.installer.view.ConfirmDialog;

final class CancelDialogListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CancelDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
