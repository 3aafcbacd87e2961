package app.config.crypto;

import java.util.HashMap;
import java.util.Map;

/**
 * The string registry. Every id of every group is answered with a marker made of its group and id
 * ("g" + group + "_" + id), so keys, file names, event names and bus keys still meet. Only the
 * values that a data format or protocol needs for the code to work are held as they are.
 */
public class ConfigRegistry {

    private static final ConfigRegistry instance = new ConfigRegistry();

    private final Map<String, String> formatValues = new HashMap<>();

    private ConfigRegistry() {
        // JSON literals, the block comment end and the characters that end a bare literal
        formatValues.put("1:2", "true");
        formatValues.put("1:3", "false");
        formatValues.put("1:15", "null");
        formatValues.put("1:9", "*/");
        formatValues.put("1:25", " \t\b\f,:]}/\\\"[{;=#");
        // the cipher transformation
        formatValues.put("2:5", "AES/ECB/PKCS5Padding");
    }

    public static ConfigRegistry getInstance() {
        return instance;
    }

    public String getValue(int group, int id) {
        String value = formatValues.get(group + ":" + id);
        return value != null ? value : "g" + group + "_" + id;
    }
}
