/*
 * Public click listener that dismisses the ConfirmDialog given to its constructor and does nothing
 * else.
 */
package com.solnevio.installer.util;

import android.view.View;

import com.solnevio.installer.view.ConfirmDialog;

public final class CloseDialogListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    public CloseDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
