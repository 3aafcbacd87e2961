package app.util;

import android.content.Context;

/**
 * Remembers that the user went to rate the app, in the app's preferences.
 */
public class StoreUtils {

    public static void setRated(Context context) {
        context.getSharedPreferences(ResourceStrings.getString(44464), Context.MODE_PRIVATE).edit()
                .putBoolean(ResourceStrings.getString(44466), true).apply();
    }
}
