package app.crypto;

import app.config.crypto.ConfigRegistry;

/**
 * Looks up text for the crypto package from the shared registry under group 2.
 */
public class CryptoStrings {

    public static String get(int key) {
        return ConfigRegistry.getInstance().getValue(
                2, key);
    }

    public static String getDefault() {
        return get(0);
    }

}
