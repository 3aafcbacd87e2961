package app.json;

/**
 * Checked failure of reading or building JSON.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }

}
