/*
 * Holds one analytics event's values in public fields with matching getters. It is Serializable so
 * queued events can go through the object stream EventStorage writes, and EventBatch reads the
 * getters to build its JSON.
 */
package app.analytics.events;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java类Event , 包名为 app.analytics.events
 */
public class Event implements Serializable {
    private static final long serialVersionUID = 2021061802;
    public String action;
    public String category;
    public HashMap<String, String> params = null;
    public long timestamp;
    /**
     * Starts as an empty string rather than null. EventQueue.buildPayload fills in Environment's
     * extra info for any event whose value is still empty or null.
     */
    public String extraInfo = "";
    public String label;

    /**
     * The action comes from eventValue. The map is kept by reference, so changes made to it after
     * construction are seen by getParams.
     */
    public Event(String eventName, String categoryName, String categoryLabel, long timestamp, String eventValue, HashMap<String, String> values) {
        this.timestamp = timestamp;
        this.action = eventValue;
        this.params = values;
        this.category = categoryName;
        this.label = categoryLabel;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public String getAction() {
        return this.action;
    }

    public String getCategory() {
        return this.category;
    }

    public String getLabel() {
        return this.label;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
