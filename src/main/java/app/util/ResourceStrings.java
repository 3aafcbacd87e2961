package app.util;

import android.app.Activity;
import android.widget.TextView;

import app.config.crypto.ConfigRegistry;

/**
 * Looks up the app's screen texts, bus keys and preference names from the shared registry under
 * group 3.
 */
public class ResourceStrings {

    public static String getString(int id) {
        return ConfigRegistry.getInstance().getValue(3, id);
    }

    public static void setTextFromResource(Activity activity, int viewId, int stringId) {
        setViewText(activity, viewId, getString(stringId));
    }

    public static void setViewText(Activity activity, int viewId, String text) {
        TextView view = activity.findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * An entry's video address: its checksum field holds the address without the extension, and
     * its type field is the extension.
     */
    public static String encodedKey(String checksum, String type) {
        return checksum + "." + type;
    }
}
