/*
 * Singleton producer whose get casts NumericFlags.read() to int and returns it boxed as an
 * Integer.
 */
package unnamed;

public final class IntProvider implements Producer {
    public static final IntProvider INSTANCE = new IntProvider();

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        return (int) NumericFlags.read();
    }
}
