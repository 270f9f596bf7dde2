/*
 * Button listener that calls refresh on its ActSelect on every click.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class SelectRefreshClickListener implements View.OnClickListener {
    final ActSelect select;

    SelectRefreshClickListener(ActSelect select) {
        this.select = select;
    }

    @Override
    public final void onClick(View view) {
        select.refresh();
    }
}
