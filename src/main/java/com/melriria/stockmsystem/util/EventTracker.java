package com.melriria.stockmsystem.util;

/**
 * Usage events. Analytics is an outside service that can't be had here, so an event is logged.
 */
public class EventTracker {

    public static final String notificationCategory = "notification";
    public static final String openAction = "open";
    public static final String openUrlEvent = "open_url";

    public static void track(String category, String action) {
        DebugLog.log("EventTracker", category + ": " + action, Thread.currentThread().getStackTrace()[2].getLineNumber());
    }
}
