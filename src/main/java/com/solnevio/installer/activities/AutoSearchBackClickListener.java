package com.solnevio.installer.activities;

import android.view.View;

/**
 * Back action of the auto-search screen: calls tryExit.
 */
final class AutoSearchBackClickListener implements View.OnClickListener {
    final ActAutoSearch autoSearch;

    AutoSearchBackClickListener(ActAutoSearch paramActAutoSearch) {
        autoSearch = paramActAutoSearch;
    }

    @Override
    public final void onClick(View view) {
        autoSearch.tryExit();
    }
}
