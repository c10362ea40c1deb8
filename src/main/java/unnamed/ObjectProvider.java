/*
 * Singleton producer whose get calls FeatureFlags.read() on each call and returns its result
 * unchanged.
 */
package unnamed;

public final class ObjectProvider implements Producer {
    public static final ObjectProvider INSTANCE = new ObjectProvider();

    @Override
    public final Object get() {
        FlagSource source = FlagSources.DEFAULT;
        return FeatureFlags.read();
    }
}
