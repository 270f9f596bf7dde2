/*
 * A one-method listener that holds the auto-search screen and passes the box's new state on
 * unchanged; buttonView is not used.
 */
package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Forwards a check-all toggle to setAllChecked on the auto-search screen.
 */
final class AutoSearchApkCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActAutoSearch autoSearch;

    AutoSearchApkCheckedListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        autoSearch.setAllChecked(isChecked);
    }
}
