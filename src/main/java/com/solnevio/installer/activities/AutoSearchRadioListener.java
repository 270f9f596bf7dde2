/*
 * Switches ActAutoSearch between its APK list and its data list. The checked radio id decides
 * which layout is visible, and the other is set to GONE so it takes no space. Any other id changes
 * nothing.
 */
package com.solnevio.installer.activities;

import android.view.View;
import android.widget.RadioGroup;

import com.solnevio.installer.R;

final class AutoSearchRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ActAutoSearch autoSearch;

    AutoSearchRadioListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.auto_search_apk_radio: {
                autoSearch.apkListLayout.setVisibility(View.VISIBLE);
                autoSearch.dataListLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.auto_search_data_radio: {

                autoSearch.apkListLayout.setVisibility(View.GONE);
                autoSearch.dataListLayout.setVisibility(View.VISIBLE);
                break;
            }

            default:
                break;
        }
    }
}
