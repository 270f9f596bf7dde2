/*
 * Click listener that only dismisses its ConfirmDialog; showRemoveConfirm attaches it as the
 * cancel action.
 */
package com.solnevio.installer.util;

import android.view.View;

import com.solnevio.installer.view.ConfirmDialog;

public final class DialogDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    public DialogDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
