/*
 * Stops unpacking through unpackThread.stopUnpack, but only when that thread exists and is still
 * alive; otherwise the click does nothing.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class SelectStopClickListener implements View.OnClickListener {
    final ActSelect select;

    SelectStopClickListener(ActSelect select) {
        this.select = select;
    }

    @Override
    public final void onClick(View view) {

        if (select.unpackThread != null && select.unpackThread.isAlive()) {
            select.unpackThread.stopUnpack();
        }
    }
}
