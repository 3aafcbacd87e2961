package app.json;

/**
 * The array type that JsonTokener reads into.
 */
public class JsonArrayBuilder extends JsonArray {

    public void put(Object value) {
        add(value);
    }

}
