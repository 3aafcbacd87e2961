package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reports the app's first open through the own analytics, once per install.
 */
public class AppsFlyerEvents {

    public static void trackFirstOpen(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ResourceStrings.getString(44520), Context.MODE_PRIVATE);
        if (prefs.getBoolean(ResourceStrings.getString(44521), false)) {
            return;
        }
        prefs.edit().putBoolean(ResourceStrings.getString(44521), true).apply();
        AnalyticsHelper.logEvent(context, ResourceStrings.getString(44519));
    }
}
