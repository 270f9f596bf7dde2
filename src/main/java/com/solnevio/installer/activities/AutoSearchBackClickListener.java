/*
 * Wraps the auto-search screen so that any click on the view leads to its tryExit; the clicked
 * view is ignored.
 */
package com.solnevio.installer.activities;

import android.view.View;

/**
 * Back action of the auto-search screen: calls tryExit.
 */
final class AutoSearchBackClickListener implements View.OnClickListener {
    final ActAutoSearch autoSearch;

    AutoSearchBackClickListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onClick(View view) {
        autoSearch.tryExit();
    }
}
