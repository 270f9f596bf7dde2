/*
 * Reacts to the auto-install switch. Checking it starts an AutoInstallTask built around this
 * listener, and every change, on or off, is saved through InstallHelper as a Boolean.
 */
package com.solnevio.installer.activities;

import android.widget.CompoundButton;

import com.solnevio.installer.helper.InstallHelper;

final class AutoInstallCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ActSetting activity;

    AutoInstallCheckListener(ActSetting act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (isChecked)
            (new AutoInstallTask(this)).execute(new Void[0]);
        InstallHelper.putValue(activity, "com.solnevio.installer.activities.KEY_AUTO_INSATLL", Boolean.valueOf(isChecked));
    }
}
