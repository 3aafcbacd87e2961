package app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of JSON values.
 */
public class JsonArray {

    public final List<Object> values = new ArrayList<>();

    public JsonArray() {
    }

    /**
     * Reads an array text; the first character after whitespace and comments must be '['.
     */
    public JsonArray(String text) throws JsonException {
        JsonTokener tokener = new JsonTokener(text);
        if (tokener.nextClean() != '[') {
            throw tokener.syntaxError("expected [ at ");
        }
        values.addAll(tokener.readArray().values);
    }

    /**
     * A null value is kept and written as the null literal.
     */
    public void add(Object value) {
        values.add(value);
    }

    public int length() {
        return values.size();
    }

    public Object get(int index) {
        return values.get(index);
    }

    public int getInt(int index) throws JsonException {
        return JsonDocument.toInt(get(index), index);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object value : values) {
            if (out.length() > 1) {
                out.append(',');
            }
            JsonDocument.write(out, value);
        }
        return out.append(']').toString();
    }

}
