/*
 * Handler for ActMain that passes every message to the base Handler and acts on none of them.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final ActMain main;

    MainHandler(ActMain main) {
        this.main = main;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
