/*
 * On message 1000 it stores obj as sdcardPath, appends every item from sdcardScanner to itemList
 * and refreshes the list. Because it appends, earlier items remain unless they are cleared
 * elsewhere.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

final class SdcardHandler extends Handler {

    final ActSelectSdcard sdcard;

    SdcardHandler(ActSelectSdcard sdcard) {
        this.sdcard = sdcard;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1000: {
                sdcard.sdcardPath = message.obj.toString();
                sdcard.itemList.addAll(sdcard.sdcardScanner.getItems());
                sdcard.refreshList();
                break;
            }

            default:
                break;
        }
    }
}
