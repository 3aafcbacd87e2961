/*
 * Fetches message strings by id from ConfigRegistry under key 5; id 0 is the default.
 */
package m.billing;

import app.config.crypto.ConfigRegistry;

public class Messages {
    public static String getMessage(int msgId) {
        return ConfigRegistry.getInstance().getValue(5, msgId);
    }

    public static String getDefaultMessage() {
        return getMessage(0);
    }
}
