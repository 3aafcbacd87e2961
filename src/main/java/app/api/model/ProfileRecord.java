package app.api.model;

import app.api.ApiStrings;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.ConfigBase;
import shared.logging.core.LoggerFactory;

/**
 * Reads profile fields from a JSON document; a parse or lookup failure is logged and leaves the
 * fields as they were.
 */
public class ProfileRecord extends ConfigBase {

    public String email;
    public String name;
    public String avatarUrl;

    public ProfileRecord(String input) {
        super(input);
    }

    @Override
    public void configure(String input) {
        try {
            JsonDocument json = new JsonDocument(input);
            // Several keys are read and discarded, so their absence still aborts the parse through
            // the exception.
            json.getString(ApiStrings.get(62));

            json.getString(ApiStrings.get(63));

            json.getString(ApiStrings.get(68));
            json.getString(ApiStrings.get(69));

            // Fields are set in order, so a failure on a later key leaves earlier fields filled.
            name = json.getString(ApiStrings.get(70));

            json.getString(ApiStrings.get(71));

            json.getInt(ApiStrings.get(72));

            email = json.getString(ApiStrings.get(73));
            avatarUrl = json.getString(ApiStrings.get(67));
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
        }
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

}
