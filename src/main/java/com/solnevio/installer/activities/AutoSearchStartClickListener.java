package com.solnevio.installer.activities;

import android.view.View;

/**
 * Click handler that calls tryExit on the auto-search screen. It does not start a scan.
 */
final class AutoSearchStartClickListener implements View.OnClickListener {
    final ActAutoSearch autoSearch;

    AutoSearchStartClickListener(ActAutoSearch paramActAutoSearch) {
        autoSearch = paramActAutoSearch;
    }

    @Override
    public final void onClick(View view) {
        autoSearch.tryExit();
    }
}
