/*
 * Abstract chained builder: each setter returns the builder, and build yields a MessageRecord.
 */
package unnamed;

public abstract class RequestOptionsBuilder {
    public abstract MessageRecord build();

    public abstract RequestOptionsBuilder setEnabled(boolean z);

    public abstract RequestOptionsBuilder setLimit(int i);
}
