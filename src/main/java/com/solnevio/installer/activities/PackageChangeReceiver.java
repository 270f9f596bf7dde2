package com.solnevio.installer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package broadcasts to the screen's handler: 20001 when a package was removed, 20000 when
 * one was added or changed, with the package name.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    PackageChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String packageName = BaseActivity.getPackageNameFromIntent(intent);
        if (packageName == null) {
            return;
        }
        int what = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) ? 20001 : 20000;
        activity.handler.sendMessage(activity.handler.obtainMessage(what, packageName));
    }
}
