/*
 * Metric that records nothing: every recording method and close is empty, and start returns the
 * same object. The shared INSTANCE serves all callers.
 */
package unnamed;

public final class NoOpTracker extends Metric {
    public static final NoOpTracker INSTANCE = new NoOpTracker("unusedTag");

    public NoOpTracker(String tag) {
        // The tag argument is ignored; the superclass always receives "unusedTag" and null.
        super("unusedTag", null);
    }

    public static NoOpTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public final void recordValue(long value) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void recordEventTime(long eventTimeMs) {
    }

    @Override
    public final Metric start() {
        return this;
    }
}
