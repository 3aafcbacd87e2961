package app.api.model;

import app.api.ApiStrings;
import app.json.JsonArray;
import app.json.JsonDocument;
import app.json.JsonException;
import app.net.request.ConfigBase;
import shared.logging.core.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads status fields from a JSON document; a failure is logged and leaves later fields unset.
 */
public class StatusRecord extends ConfigBase {

    public String title;
    public String label;
    public int count;
    public List<Integer> codes;
    public String message;

    public StatusRecord(String input) {
        super(input);
    }

    @Override
    public void configure(String input) {
        try {
            JsonDocument json = new JsonDocument(input);
            title = json.getString(ApiStrings.get(206));

            label = json.getString(ApiStrings.get(215));

            count = json.getInt(ApiStrings.get(211));

            // The list is replaced on each call, not appended to.
            codes = new ArrayList<Integer>();
            // A missing key yielding null here throws NullPointerException on length, which the
            // catch does not take.
            JsonArray codeArray = (JsonArray) json.get(ApiStrings.get(210));
            for (int i = 0; i < codeArray.length(); ++i) {
                codes.add(codeArray.getInt(i));
            }

            // Read last, so a failure in the codes loop leaves message unchanged.
            message = json.getString(ApiStrings.get(216));
        } catch (JsonException e) {
            LoggerFactory.getLogger(ApiStrings.getDefault()).exception(e, "");
        }
    }

    public int getCount() {
        return count;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public String getMessage() {
        return message;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

}
