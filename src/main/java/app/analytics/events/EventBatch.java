/*
 * Turns queued events into the JSON text that EventUploader sends; each key comes from
 * SdkConfig.lookupString. serialize writes one object for the single event field when mode is "0",
 * and otherwise an array of all collected events. EventQueue.buildPayload creates a batch, leaves
 * it in the default mode and hands it the pending events through addEvents.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.json.JsonArray;
import app.json.JsonDocument;
import app.json.JsonException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Java类EventBatch , 包名为 app.analytics.events
 */
public class EventBatch implements Serializable {
    private static final long serialVersionUID = 1;
    public Event event;
    public List<Event> events = new ArrayList<>();
    /**
     * Mode "0" means a single event held in the event field. Any other value, including this
     * default, means the events list.
     */
    public String mode = "1";

    /**
     * A JsonException while building returns null rather than a partial object.
     */
    public final JsonDocument toJsonObject(Event event) {
        JsonDocument json = new JsonDocument();
        try {
            String category = event.getCategory();
            String label = event.getLabel();
            long timestamp = event.getTimestamp();
            String action = event.getAction();
            HashMap<String, String> params = event.getParams();
            String extra = event.getExtraInfo();
            // Always written. Concatenating with "" turns a null extra info into the text null.
            json.put(SdkConfig.lookupString(7028), extra + "");
            if (!StringUtils.isEmpty(category)) {
                json.put(SdkConfig.lookupString(7002), category);
            }

            if (!StringUtils.isEmpty(label)) {
                json.put(SdkConfig.lookupString(7043), label);
            }

            // Zero is kept; only negative timestamps are left out.
            if (timestamp >= 0) {
                json.putLong(SdkConfig.lookupString(7008), timestamp);
            }

            if (!StringUtils.isEmpty(action)) {
                json.put(SdkConfig.lookupString(7049), action);
            }

            // Written even when the map is null or empty, unlike the string fields, which are
            // skipped when empty.
            json.put(SdkConfig.lookupString(7050), params);
        } catch (JsonException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public final String toJsonString(Event event) {
        return toJsonObject(event).toString();
    }

    public final String toJsonArrayString(List<Event> eventList) {
        JsonArray jsonArray = new JsonArray();
        for (Event event : eventList) {
            jsonArray.add(toJsonObject(event));
        }
        return jsonArray.toString();
    }

    public void addEvents(List<Event> eventList) {
        // A single-event batch refuses a list by throwing IllegalStateException.
        if (TextUtils.equals(this.mode, "0")) {
            throw new IllegalStateException(SdkConfig.lookupString(7024));
        }
        this.events.addAll(eventList);
    }

    public String serialize() {
        if (TextUtils.equals(this.mode, "0")) {
            return toJsonString(this.event);
        }
        return toJsonArrayString(this.events);
    }

    public String getMode() {
        return this.mode;
    }
}
