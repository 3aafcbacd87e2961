/*
 * Buffers events between uploads in two lists: events holds new arrivals and pendingEvents holds
 * the batch being sent. buildPayload moves events into pending and wraps them in an EventBatch.
 * resetAfterSend must follow it, either returning pending to events or dropping them. Both lists
 * together cap new arrivals at 1000.
 */
package app.analytics.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Java类EventQueue , 包名为 app.analytics.events
 */
public class EventQueue {
    public int overflowCount = 0;
    public List<Event> pendingEvents = new ArrayList<>();
    public List<Event> events = new ArrayList<>();

    public synchronized void addEvent(Event event) {
        // Pending events count toward the cap. With 998 queued and 2 pending, the next event is
        // dropped and only overflowCount rises.
        if (this.events.size() + this.pendingEvents.size() >= getMaxSize()) {
            this.overflowCount++;
        } else {
            this.events.add(event);
        }
    }

    public synchronized void restoreEvents(PersistedEvents persisted) {
        if (persisted == null) {
            return;
        }
        // Restored events bypass the size cap.
        this.events.addAll(persisted.getEvents());
    }

    public synchronized int getEventCount() {
        return this.events.size();
    }

    public int getMaxSize() {
        return 1000;
    }

    public List<Event> getAllEvents() {
        List<Event> allEvents = new ArrayList<>();
        allEvents.addAll(this.events);
        allEvents.addAll(this.pendingEvents);
        return allEvents;
    }

    public EventBatch buildPayload(Context context) {
        synchronized (this) {
            this.pendingEvents.addAll(this.events);
            this.events.clear();
            for (Event event : this.pendingEvents) {
                // Fills only events whose extra info is empty or null and leaves values already
                // set.
                if (!StringUtils.isNotEmpty(event.getExtraInfo())) {
                    event.setExtraInfo(Environment.getExtraInfo());
                }
            }
            EventBatch payload = new EventBatch();
            payload.addEvents(this.pendingEvents);
            this.overflowCount = 0;
            return payload;
        }
    }

    public synchronized void resetAfterSend(boolean success) {
        if (success) {
            // A true flag puts the unsent batch back into events and false drops it. Either way
            // pending is emptied.
            this.events.addAll(this.pendingEvents);
        }
        this.pendingEvents.clear();
        this.overflowCount = 0;
        Logger.log(SdkConfig.getTag(), SdkConfig.lookupString(7013) + success);
    }
}
