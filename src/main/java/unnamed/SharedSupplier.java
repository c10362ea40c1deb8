package unnamed;

public final class SharedSupplier implements Producer {
    public static final SharedSupplier INSTANCE = new SharedSupplier();

    @Override
    public final Object produce() {
        // reading the registry makes sure it is loaded first
        FlagSet defaults = FlagRegistry.defaults;
        // Each call returns the current legacy flag state from the singleton.
        return LegacyFeatureFlags.isEnabled();
    }
}
