/*
 * Cancels an install: interrupts installTask if it exists and is still running, logs an event
 * labelled with the localized cancel text, then finishes ActInstall.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class InstallCancelClickListener implements View.OnClickListener {
    final ActInstall install;

    InstallCancelClickListener(ActInstall install) {
        this.install = install;
    }

    @Override
    public final void onClick(View view) {

        if (install.installTask != null && install.installTask.isAlive()) {
            install.installTask.interrupt();
        }

        EventTracker.onEvent(install, "\u5b89\u88c5ZPK", install.getString(R.string.cancel));
        install.finish();
    }
}
