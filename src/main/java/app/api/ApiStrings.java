package app.api;

import app.config.crypto.ConfigRegistry;

/**
 * Looks up text for the API package from the shared registry under group 4.
 */
public class ApiStrings {

    public static String get(int key) {
        return ConfigRegistry.getInstance().getValue(
                4, key);
    }

    public static String getDefault() {
        return get(0);
    }

}
