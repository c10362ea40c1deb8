/*
 * Exposes one shared FlagValues built from DefaultFlagValues, wrapped and memoized in the
 * singleton's constructor. The static helpers read flags through it.
 */
package unnamed;

public final class FeatureFlags5 implements ValueSupplier2 {
    public static final FeatureFlags5 INSTANCE = new FeatureFlags5();
    public final ValueSupplier2 delegate;

    public FeatureFlags5() {
        ValueSupplier2 supplier = Wrappers.wrapObject(new DefaultFlagValues());
        delegate = Wrappers.memoize(supplier);
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    public static boolean ensureInitialized() {
        // Called only to force the memoized value to load; its result is discarded and the method
        // returns true regardless.
        INSTANCE.get().isCompiled();
        return true;
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) delegate.get();
    }
}
