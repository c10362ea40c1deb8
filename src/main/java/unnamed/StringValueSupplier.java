/*
 * Stateless singleton supplier that returns the current StringFlags value as an Object.
 */
package unnamed;

public final class StringValueSupplier implements Producer2 {
    public static final StringValueSupplier INSTANCE = new StringValueSupplier();

    @Override
    public final Object get() {
        FlagProvider provider = FlagProviders.DEFAULT;
        return StringFlags.getValue();
    }
}
