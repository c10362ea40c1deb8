/*
 * Exposes one shared flag source through the static INSTANCE, whose delegate wraps an SfmcFlags
 * object; getFlags casts the delegate's value to FlagsSource, and the static helpers read
 * individual options from it.
 */
package unnamed;

public final class LegacyFeatureFlags implements ValueSupplier2 {

    public static final LegacyFeatureFlags INSTANCE = new LegacyFeatureFlags();

    public final ValueSupplier2 delegate;

    public LegacyFeatureFlags() {
        delegate = Wrappers.makeSerializable(Wrappers.wrapObject(new SfmcFlags()));
    }

    @Override
    public final FlagsSource getFlags() {
        return (FlagsSource) delegate.getFlags();
    }

    public static boolean isEnabled() {
        return INSTANCE.getFlags().isSetOption();
    }

    /**
     * Calls isEnabledOption only for its effect and returns true regardless of its result.
     */
    public static boolean ensureEnabled() {
        INSTANCE.getFlags().isEnabledOption();
        return true;
    }

    /**
     * Reads the service-enabled option rather than the set option used by isEnabled.
     */
    public static boolean isLegacyEnabled() {
        return INSTANCE.getFlags().isServiceEnabled();
    }

}
