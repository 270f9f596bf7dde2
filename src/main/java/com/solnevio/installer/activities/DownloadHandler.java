package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.util.ApkUtil;

import java.io.File;

/**
 * Shows the download's progress on the game-download screen; when the file is whole it opens the
 * system installer on it, when it failed the user may try again.
 */
final class DownloadHandler extends Handler {
    final ActAds ads;

    DownloadHandler(ActAds ads) {
        this.ads = ads;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 40000:
                ads.progressBar.setIndeterminate(false);
                ads.progressBar.setProgress(message.arg1);
                break;
            case 40001:
                ads.progressBar.setProgress(100);
                ads.setOkButton(R.string.dialog_download_finished, null, false, View.VISIBLE);
                ApkUtil.openApkFile(ads, ((File) message.obj).getAbsolutePath());
                break;
            case 40002:
                ads.progressBar.setVisibility(View.GONE);
                ads.setOkButton(R.string.dialog_download_retry, null, true, View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
