/*
 * Wraps android.util.Log with one fixed tag, mapping info, warn, error and exception to the
 * matching log levels.
 */
package shared.logging.core;

import android.util.Log;

/**
 * Writes to the Android log under one tag.
 */
public class Logger {

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.i(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void exception(Throwable throwable, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
