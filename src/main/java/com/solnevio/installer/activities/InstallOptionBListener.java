package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Writes the second option's state into packageInfo, which 60001 must have set before the box is
 * toggled.
 */
final class InstallOptionBListener implements CompoundButton.OnCheckedChangeListener {
    final ActInstall install;

    InstallOptionBListener(ActInstall paramActInstall) {
        install = paramActInstall;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        install.packageInfo.installData = isChecked;
    }
}
