package unnamed;

public final class AnalyticsSupplier implements Producer {
    public static final AnalyticsSupplier INSTANCE = new AnalyticsSupplier();

    @Override
    public final Object produce() {
        // reading the registry makes sure it is loaded first
        FlagSet defaults = FlagRegistry.defaults;
        // Each call returns the current flag state from the singleton.
        return FlagsHolder.isEnabledFlagOne();
    }
}
