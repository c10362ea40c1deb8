/*
 * Stateless singleton supplier that returns the current TimestampFlags value as an Object.
 */
package unnamed;

public final class TimestampSupplier implements Producer2 {
    public static final TimestampSupplier INSTANCE = new TimestampSupplier();

    @Override
    public final Object get() {
        FlagProvider provider = FlagProviders.DEFAULT;
        return TimestampFlags.getValue();
    }
}
