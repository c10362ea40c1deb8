/*
 * Process-wide access point for a FlagSnapshot: INSTANCE wraps a DefaultFlagSnapshot through
 * Wrappers.wrapObject and Wrappers.memoize, and the static query methods each fetch the snapshot
 * through that supplier before reading it.
 */
package unnamed;

public final class FlagsHolder implements ValueSupplier2 {
    public static final FlagsHolder INSTANCE = new FlagsHolder();
    public final ValueSupplier2 supplier;

    public FlagsHolder() {
        ValueSupplier2 wrapped = Wrappers.wrapObject(new DefaultFlagSnapshot());
        this.supplier = Wrappers.memoize(wrapped);
    }

    public static boolean isEnabled() {
        return INSTANCE.getValue().isEnabled();
    }

    public static boolean isAvailable() {
        INSTANCE.getValue().isAvailable();
        return true;
    }

    public static boolean isActive() {
        return INSTANCE.getValue().isActive();
    }

    @Override // unnamed.ValueSupplier2
    public final FlagSnapshot getValue() {
        return (FlagSnapshot) this.supplier.getValue();
    }
}
