package com.solnevio.installer.stats;

import android.content.Context;

import com.solnevio.installer.util.AppLogger;

/**
 * Records the user's actions for the statistics; here they are written to the log.
 */
public final class EventTracker {
    public static void onEvent(Context context, String eventId) {
        AppLogger.logInfo("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        AppLogger.logInfo("event " + eventId + " " + label);
    }

    public static void onEventDuration(Context context, String eventId, long millis) {
        AppLogger.logInfo("event " + eventId + " " + millis + "ms");
    }
}
