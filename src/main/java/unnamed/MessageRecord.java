/*
 * Abstract record exposing a title, priority and visibility. Its factory returns a builder preset
 * with the title, enabled set and limit one.
 */
package unnamed;

public abstract class MessageRecord {
    public abstract String getTitle();

    public abstract int getPriority();

    public abstract boolean isVisible();

    public static RequestOptionsBuilder create(String title) {
        DefaultRecordBuilder builder = new DefaultRecordBuilder();
        builder.setTitle(title);
        builder.setEnabled(true);
        builder.setLimit(1);
        return builder;
    }
}
