package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Handles no codes itself. Every message falls through to the base Handler.
 */
final class MainHandler extends Handler {
    final ActMain main;

    MainHandler(ActMain paramActMain) {
        main = paramActMain;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
    }
}
