/*
 * Opens ActSelectSdcard for a result with request code 200, so the result returns to ActSelect
 * tagged with 200. It then logs an event named by the localized button text, with the primary
 * external storage path as its label.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class SelectSdcardClickListener implements View.OnClickListener {
    final ActSelect select;

    SelectSdcardClickListener(ActSelect select) {
        this.select = select;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(select, ActSelectSdcard.class);
        select.startActivityForResult(intent, 200);
        EventTracker.onEvent(select, select.getString(R.string.select_action_button_default),
                Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
