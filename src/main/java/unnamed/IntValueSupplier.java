/*
 * Stateless singleton supplier that returns the FaceLoggingFlags value, cast to int and boxed as
 * an Integer.
 */
package unnamed;

public final class IntValueSupplier implements Producer2 {
    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        FlagProvider provider = FlagProviders.DEFAULT;
        return (int) FaceLoggingFlags.getValue();
    }
}
