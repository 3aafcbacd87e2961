package app.util;

import android.util.Log;

/**
 * Debug output of the app, under one tag.
 */
public class DebugLog {

    public static void logMessage(String message) {
        Log.d(ResourceStrings.getString(0), String.valueOf(message));
    }

    public static void logResource(int id) {
        logMessage(ResourceStrings.getString(id));
    }
}
