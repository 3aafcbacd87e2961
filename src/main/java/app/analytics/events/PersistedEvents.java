package app.analytics.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The events that EventStorage writes to and reads from the events file.
 */
public class PersistedEvents implements Serializable {
    private static final long serialVersionUID = 1;
    public ArrayList<Event> events = new ArrayList<>();

    public List<Event> getEvents() {
        return this.events;
    }

    public void addEvents(List<Event> eventList) {
        this.events.addAll(eventList);
    }
}
