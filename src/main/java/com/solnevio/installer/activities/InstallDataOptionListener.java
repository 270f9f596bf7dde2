package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Writes the install-data option's state into packageInfo, which 60001 must have set before the
 * box is toggled.
 */
final class InstallDataOptionListener implements CompoundButton.OnCheckedChangeListener {
    final ActInstall install;

    InstallDataOptionListener(ActInstall install) {
        this.install = install;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        install.packageInfo.installData = isChecked;
    }
}
