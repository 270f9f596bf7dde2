/*
 * Handles the ads screen's cancel button. It interrupts the download thread if one is still
 * running, logs a cancel event, then closes the activity.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class AdsCancelClickListener implements View.OnClickListener {

    final ActAds ads;

    AdsCancelClickListener(ActAds ads) {
        this.ads = ads;
    }

    @Override
    public final void onClick(View view) {

        // The null check covers a cancel before any download started, and isAlive skips a thread
        // that has already ended.
        if (ads.downloadTask != null && ads.downloadTask.isAlive()) {
            ads.downloadTask.interrupt();
        }

        EventTracker.onEvent(ads, "\u4e0b\u8f7d\u6e38\u4fa0", ads.getString(R.string.cancel));
        ads.finish();
    }
}
