/*
 * Holds one shared BooleanFlags supplier built from FirebaseRolloutFlags through the Wrappers
 * helpers; the static methods read the flags through INSTANCE.
 */
package unnamed;

public final class FlagsHolder2 implements ValueSupplier2 {
    public static final FlagsHolder2 INSTANCE = new FlagsHolder2();
    public final ValueSupplier2 flags;

    public FlagsHolder2() {
        this.flags = Wrappers.makeSerializable(Wrappers.wrapObject(new FirebaseRolloutFlags()));
    }

    /**
     * Calls isEnabled on the flags but ignores its result, so it returns true every time.
     */
    public static boolean enableAndCheck() {
        INSTANCE.getValue().isEnabled();
        return true;
    }

    public static boolean isEnabled() {
        return INSTANCE.getValue().isActive();
    }

    @Override
    public final BooleanFlags getValue() {
        return (BooleanFlags) flags.getValue();
    }
}
