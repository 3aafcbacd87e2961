package app.analytics.events;

import android.util.Log;

/**
 * Log output of the analytics events, handed on to android.util.Log.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
