/*
 * Handles the install screen's OK button: logs an event labelled with the localized OK text, then
 * calls startInstall on ActInstall.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class InstallStartClickListener implements View.OnClickListener {
    final ActInstall install;

    InstallStartClickListener(ActInstall install) {
        this.install = install;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.onEvent(install, "\u5b89\u88c5ZPK", install.getString(R.string.ok));
        install.startInstall();
    }
}
