/*
 * Button listener that starts a scan by calling startScan on the ActAutoSearch it was built with.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class AutoSearchStartClickListener implements View.OnClickListener {

    final ActAutoSearch autoSearch;

    AutoSearchStartClickListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onClick(View view) {
        autoSearch.startScan();
    }
}
