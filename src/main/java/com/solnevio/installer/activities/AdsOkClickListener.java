/*
 * Handles the ads screen's OK button: logs an event labelled with the localized OK text, then
 * starts the download through ActAds.startDownload.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class AdsOkClickListener implements View.OnClickListener {

    final ActAds ads;

    AdsOkClickListener(ActAds ads) {
        this.ads = ads;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.onEvent(ads, "\u4e0b\u8f7d\u6e38\u4fa0", ads.getString(R.string.ok));
        ActAds.startDownload(ads);
    }
}
