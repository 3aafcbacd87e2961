package app.util;

import android.content.Context;

import java.util.HashMap;

import app.analytics.events.Environment;
import app.analytics.events.Event;
import app.analytics.events.EventUploader;
import billing.manager.ConfigManager;

/**
 * Logs the app's events through the own analytics: each one is queued by EventUploader, which
 * uploads them in batches to the server named by the settings.
 */
public class AnalyticsHelper {

    public static void logEvent(Context context, String name) {
        Environment.setContext(context.getApplicationContext());
        if (Environment.getServerUrl() == null) {
            Environment.setServerUrl(ConfigManager.getInstance().get("analytics.url"));
        }
        EventUploader.enqueueEvent(new Event(name, null, null, System.currentTimeMillis(), name, new HashMap<>()));
    }
}
