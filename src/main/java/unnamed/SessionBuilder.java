/*
 * Builder for SessionMessage that starts from the default instance and appends entries built by
 * SessionEntryBuilder; every change calls ensureMutable first so the message being built can be
 * written.
 */
package unnamed;

public final class SessionBuilder extends LiteMessageBuilder implements LiteMessageAccessor {
    public SessionBuilder() {
        super(SessionMessage.defaultInstance());
    }

    public final SessionBuilder addEntry(SessionEntryBuilder entryBuilder) {
        // Must run before the write so the builder holds a writable instance rather than a shared
        // one.
        ensureMutable();
        SessionMessage.addEntry((SessionMessage) instance, (SessionEntry) entryBuilder.build());
        return this;
    }

    // Reads the entry at the given index
    public final SessionEntry getEntry(int index) {
        // Index bounds are checked by SessionMessage.getEntry, not here.
        return ((SessionMessage) instance).getEntry(index);
    }

    public SessionBuilder(AccessMarker marker) {
        super(SessionMessage.defaultInstance());
    }
}
