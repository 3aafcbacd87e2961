/*
 * Builds, reads and writes a JSON object as a key-ordered map. Parsing goes through JsonTokener,
 * whose parsed entries are copied in. put normalises values: null removes the key, and a Map
 * becomes a nested JsonObject. toString writes the entries in map order. The static helpers write,
 * quote and toInt are shared with JsonArray.
 */
package app.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON object as a map that keeps the order in which keys were first put.
 */
public class JsonDocument {

    /**
     * Putting a key that already exists replaces its value but keeps its first position.
     */
    public final Map<String, Object> values = new LinkedHashMap<>();

    public JsonDocument() {
    }

    /**
     * Reads an object text; the first character after whitespace and comments must be '{'.
     */
    public JsonDocument(String text) throws JsonException {
        JsonTokener tokener = new JsonTokener(text);
        if (tokener.nextClean() != '{') {
            throw tokener.syntaxError("expected { at ");
        }
        // The tokener's parsed entries are copied into this document's own map.
        values.putAll(tokener.readObject().values);
    }

    /**
     * A null value removes the key; a Map is stored as a document of its entries.
     */
    public void put(String key, Object value) throws JsonException {
        // A null key is refused here because quote would fail on it later, in toString.
        if (key == null) {
            throw new JsonException("null key");
        }
        if (value == null) {
            values.remove(key);
            return;
        }
        if (value instanceof Map) {
            // Each entry goes back through put, so nested Maps become nested documents, entries
            // with null values are dropped, and keys become text, e.g. 7 becomes "7".
            JsonObject document = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                document.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            value = document;
        }
        values.put(key, value);
    }

    public void putInt(String key, int value) throws JsonException {
        // The int is boxed to an Integer, a Number that getInt reads back.
        put(key, value);
    }

    public void putLong(String key, long value) throws JsonException {
        put(key, value);
    }

    /**
     * Returns null for a missing key.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) throws JsonException {
        // Returns the text of any value, so the number 3 gives "3" and a nested document gives its
        // JSON text.
        return require(key).toString();
    }

    public int getInt(String key) throws JsonException {
        return toInt(require(key), key);
    }

    private Object require(String key) throws JsonException {
        Object value = values.get(key);
        // JsonObject.NULL is not a Java null, so a stored NULL passes this check.
        if (value == null) {
            throw new JsonException("missing key " + key);
        }
        return value;
    }

    static int toInt(Object value, Object where) throws JsonException {
        if (value instanceof Number) {
            // intValue truncates and wraps, so 2.9 gives 2 and a long beyond the int range wraps
            // around.
            return ((Number) value).intValue();
        }
        throw new JsonException("not a number at " + where);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // A length above 1 means an entry follows the '{', so commas fall only between
            // entries.
            if (out.length() > 1) {
                out.append(',');
            }
            quote(out, entry.getKey());
            out.append(':');
            write(out, entry.getValue());
        }
        return out.append('}').toString();
    }

    /**
     * Strings are quoted; documents, arrays, numbers, booleans and NULL write their own text.
     */
    static void write(StringBuilder out, Object value) {
        if (value == null) {
            // Java null reaches here only from arrays, because put drops null values.
            out.append(JsonObject.NULL);
        } else if (value instanceof String) {
            quote(out, (String) value);
        } else {
            // Numbers use Java's own text, e.g. 1.5 gives "1.5"; any other type is written
            // unquoted, by its toString.
            out.append(value);
        }
    }

    static void quote(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
            case '\\':
                out.append('\\').append(c);
                break;
            case '\b':
                out.append("\\b");
                break;
            case '\t':
                out.append("\\t");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\f':
                out.append("\\f");
                break;
            case '\r':
                out.append("\\r");
                break;
            default:
                if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
        }
        out.append('"');
    }

}
