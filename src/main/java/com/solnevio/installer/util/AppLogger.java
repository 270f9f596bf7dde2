/*
 * Writes info messages to logcat under one fixed tag while the public enabled flag is true.
 */
package com.solnevio.installer.util;

import android.util.Log;

public final class AppLogger {
    public static boolean enabled = true;

    public static void logInfo(String message) {
        if (enabled) {
            Log.i("com.solnevio.installer.TAG", message);
        }
    }
}
