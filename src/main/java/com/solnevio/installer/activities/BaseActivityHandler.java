/*
 * Updates the application's app list from package messages, with message.obj giving the package
 * name. Code 20000 refreshes that package and 20001 removes it. The activity hears of it through
 * onDataLoaded, with the code as status, only when a non-null entry comes back. Other codes are
 * ignored.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.model.AppEntry;

final class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        AppEntry entry = null;
        switch (message.what) {
            case 20000:
                entry = activity.app.refreshPackage(message.obj.toString());
                break;
            case 20001:
                entry = activity.app.removePackage(message.obj.toString());
                break;
        }
        if (entry != null){
            activity.onDataLoaded(message.what, entry);
        }
    }
}
