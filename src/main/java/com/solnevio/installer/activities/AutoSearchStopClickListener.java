/*
 * Button listener whose only action is calling cancelScan on its ActAutoSearch.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class AutoSearchStopClickListener implements View.OnClickListener {
    final ActAutoSearch autoSearch;

    AutoSearchStopClickListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onClick(View view) {
        autoSearch.cancelScan();
    }
}
