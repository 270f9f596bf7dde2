/*
 * Relays message 100 from the data scan thread, refreshing the fragment on the handler's thread;
 * it ignores every other message code.
 */
package com.solnevio.installer.myapps;

import android.os.Handler;
import android.os.Message;

final class DataHandler extends Handler {

    final MyDataFragment fragment;

    DataHandler(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                fragment.refresh();
                break;
            default:
                break;
        }
    }
}
