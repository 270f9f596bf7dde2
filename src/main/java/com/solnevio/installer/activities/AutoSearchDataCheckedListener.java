package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Check-all box of the data list. It forwards to setAllChecked exactly like
 * AutoSearchApkCheckedListener.
 */
final class AutoSearchDataCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActAutoSearch autoSearch;

    AutoSearchDataCheckedListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        autoSearch.setAllChecked(isChecked);
    }
}
