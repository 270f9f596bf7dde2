package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK that the screens report their life cycle to (a = pause,
 * b = resume, c = create). It sends nothing anywhere: it only logs the call.
 */
public final class a_2 {
    public static void a(Context context) {
        log("pause", context);
    }

    public static void b(Context context) {
        log("resume", context);
    }

    public static void c(Context context) {
        log("create", context);
    }

    private static void log(String what, Context context) {
        Log.i("analytics", what + " " + context.getClass().getName());
    }
}
