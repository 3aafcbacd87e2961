package app.analytics.events;

import android.content.Context;
import android.os.Build;

/**
 * Where the analytics events run: the application context, the upload address, the registry group
 * of SdkConfig's strings and the extra info stamped on each event before sending.
 */
public class Environment {
    private static volatile Context context;
    private static volatile String serverUrl;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static int getConfigSource() {
        return 6;
    }

    /**
     * The app's package and the device's Android API level.
     */
    public static String getExtraInfo() {
        return context.getPackageName() + "/" + Build.VERSION.SDK_INT;
    }
}
