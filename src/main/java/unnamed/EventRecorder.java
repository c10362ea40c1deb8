/*
 * Offers static hooks for recording events, ints, pairs and triples, plus reset and index lookup.
 * No state is kept.
 */
package unnamed;

/**
 * Event recording hooks; every method is a no-op.
 */
public final class EventRecorder {

    public static void reset() {}

    /**
     * Always returns -1.
     */
    public static int lookupIndex(String string) {
        // Every input, null included, gets the same answer, so no lookup ever yields a usable
        // index.
        return -1;
    }

    public static void recordEvent(String name) {}

    public static void recordInt(String name, int value) {}

    public static void recordPair(String name, Object value1, Object value2) {}

    public static void recordTriple(String name, Object value1, Object value2, Object value3) {}
}
