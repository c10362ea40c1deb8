/*
 * Gives static access to a shared FlagValues object. The singleton wraps a new DefaultFlagValues
 * with Wrappers.wrapObject and then Wrappers.makeSerializable when it is constructed. Each static
 * accessor reads one flag from the FlagValues that get() returns from that delegate.
 */
package unnamed;

public final class FlagChecker implements ValueSupplier2 {
    public static final FlagChecker INSTANCE = new FlagChecker();
    public final ValueSupplier2 delegate;

    public FlagChecker() {
        ValueSupplier2 wrapped = Wrappers.wrapObject(new DefaultFlagValues());
        this.delegate = Wrappers.makeSerializable(wrapped);
    }

    public static boolean primaryFlag() {
        return INSTANCE.get().primaryFlag();
    }

    public static boolean compiled() {
        INSTANCE.get().compiled();
        return true;
    }

    public static boolean secondaryFlag() {
        return INSTANCE.get().secondaryFlag();
    }

    public static boolean tertiaryFlag() {
        return INSTANCE.get().tertiaryFlag();
    }

    @Override
    public final FlagValues get() {
        return (FlagValues) delegate.get();
    }
}
