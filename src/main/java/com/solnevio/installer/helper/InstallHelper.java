/*
 * Reads and writes booleans in one private preferences file. A key that was never written reads as
 * false, and commit writes synchronously before returning.
 */
package com.solnevio.installer.helper;

import android.content.Context;

/**
 * The app's boolean settings, kept in its SharedPreferences.
 */
public final class InstallHelper {
    private static final String PREFERENCES = "com.solnevio.installer.sharePrefrence";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putValue(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
