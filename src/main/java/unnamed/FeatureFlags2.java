/*
 * Exposes one shared flag set through the static INSTANCE, whose delegate wraps a
 * RemoveAppBackgroundFlags object; getFlags casts the delegate's value to BooleanOptions, and the
 * static helpers read their options from it.
 */
package unnamed;

public final class FeatureFlags2 implements ValueSupplier2 {

    public static final FeatureFlags2 INSTANCE = new FeatureFlags2();

    public final ValueSupplier2 delegate;

    public FeatureFlags2() {
        delegate = Wrappers.makeSerializable(Wrappers.wrapObject(new RemoveAppBackgroundFlags()));
    }

    @Override
    public final BooleanOptions getFlags() {
        return (BooleanOptions) delegate.getFlags();
    }

    public static boolean isEnabled() {
        return INSTANCE.getFlags().isSetOption();
    }

    /**
     * Calls isEnabledOption only for its effect and returns true whatever that call yields.
     */
    public static boolean ensureEnabled() {
        INSTANCE.getFlags().isEnabledOption();
        return true;
    }

}
