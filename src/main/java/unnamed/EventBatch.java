/*
 * Tracks an initial event, a working copy of it in current, and a list of events appended through
 * add. reset swaps in a new initial event, recreates current from it and clears the list. clone
 * copies initial and each listed event into a new batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EventBatch {
    public EditedEvent initial;
    public EditedEvent current;
    public final List<EditedEvent> events;

    /**
     * Starts from a blank event with an empty name, timestamp 0 and null values, plus a separate
     * blank current.
     */
    public EventBatch() {
        this.initial = new EditedEvent("", 0L, null);
        this.current = new EditedEvent("", 0L, null);
        this.events = new ArrayList<>();
    }

    public final EditedEvent getInitial() {
        return initial;
    }

    public final List<EditedEvent> getEvents() {
        return events;
    }

    public final EditedEvent getCurrent() {
        return current;
    }

    public final void setCurrent(EditedEvent event) {
        this.current = event;
    }

    public EventBatch(EditedEvent initial) {
        this.initial = initial;
        this.current = initial.clone();
        this.events = new ArrayList<>();
    }

    public final void reset(EditedEvent event) {
        this.initial = event;
        this.current = event.clone();
        events.clear();
    }

    public final void add(String name, long timestamp, Map<String, ? extends Object> values) {
        events.add(new EditedEvent(name, timestamp, values));
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        EditedEvent initial = this.initial.clone();
        EventBatch batch = new EventBatch(initial);
        for (EditedEvent event : events) {
            batch.events.add(event.clone());
        }
        return batch;
    }
}
