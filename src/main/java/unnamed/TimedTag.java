package unnamed;

public final class TimedTag {
    /**
     * Creation time, taken from the store's clock.
     */
    public long createdAt;

    /**
     * The tag value.
     */
    public final String tag;

    /**
     * Creates a tag from the store's app id and tracks the time of its creation.
     */
    public TimedTag(ConsentStore store, Scope component) {
        // The Scope argument is ignored; the tag defaults to the store's app id.
        this(store, store.getSettings().getAppId());
    }

    public TimedTag(ConsentStore store, String tag) {
        this.tag = tag;
        // createdAt comes from the store clock; the Scope arguments never affect it.
        createdAt = store.getClock().elapsedRealtime();
    }
    public TimedTag(ConsentStore store, String tag, Scope component) {
        this(store, tag);
    }

}
