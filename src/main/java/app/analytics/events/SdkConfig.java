/*
 * Supplies settings for the analytics code. Text values are looked up by numeric id in
 * ConfigRegistry under Environment's config source, while the debug flag and both timeouts are
 * fixed.
 */
package app.analytics.events;

import app.config.crypto.ConfigRegistry;

/**
 * Java类SdkConfig , 包名为 app.analytics.events
 */
public class SdkConfig {

    public static String getTag() {
        return lookupString(7032);
    }

    public static final boolean isDebug() {
        return false;
    }

    public static int getReadTimeout() {
        return 20000;
    }

    public static int getConnectTimeout() {
        return 20000;
    }

    public static String lookupString(int id) {
        return ConfigRegistry.getInstance().getValue(Environment.getConfigSource(), id);
    }
}
