package billing.manager;

import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the start-up settings, read once from the plain settings file on the class path.
 */
public class ConfigManager {

    public static volatile ConfigManager instance;

    public final Properties settings = new Properties();

    public ConfigManager() {
        try (InputStream in = ConfigManager.class.getResourceAsStream("/settings.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        return settings.getProperty(key);
    }

    /**
     * The first of the comma-separated subscription ids, or null when none is set.
     */
    public String getFirstSubscriptionId() {
        String ids = get("subscription.ids");
        return ids == null ? null : ids.split(",")[0].trim();
    }
}
