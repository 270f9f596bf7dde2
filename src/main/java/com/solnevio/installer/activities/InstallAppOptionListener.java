package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Writes the install-app option's state into packageInfo, which 60001 must have set before the
 * box is toggled.
 */
final class InstallAppOptionListener implements CompoundButton.OnCheckedChangeListener {
    final ActInstall install;

    InstallAppOptionListener(ActInstall install) {
        this.install = install;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        install.packageInfo.checked = isChecked;
    }
}
