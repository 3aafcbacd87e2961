package app.json;

/**
 * The document type that JsonTokener reads; NULL stands for a JSON null value.
 */
public class JsonObject extends JsonDocument {

    /**
     * Kept as a value, unlike a Java null, and written as the null literal.
     */
    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return JsonStrings.get(15);
        }
    };

}
