package com.solnevio.installer.activities;

import android.widget.CompoundButton;

/**
 * Second check-all box. It forwards to setAllChecked exactly like AutoSearchCheckedListener.
 */
final class AutoSearchSecondCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActAutoSearch autoSearch;

    AutoSearchSecondCheckedListener(ActAutoSearch paramActAutoSearch) {
        autoSearch = paramActAutoSearch;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        autoSearch.setAllChecked(isChecked);
    }
}
