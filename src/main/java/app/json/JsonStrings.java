package app.json;

import app.config.crypto.ConfigRegistry;

/**
 * Looks up text for the JSON package from the shared registry under group 1.
 */
public class JsonStrings {

    public static String get(int key) {
        return ConfigRegistry.getInstance().getValue(
                1, key);
    }

    public static String getDefault() {
        return get(0);
    }

}
