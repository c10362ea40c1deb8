/*
 * Process-wide access point for a TimeProvider: INSTANCE wraps a DefaultTimeProvider through
 * Wrappers.wrapObject and Wrappers.memoize, and getTimeMillis reads the time through that supplier
 * on every call.
 */
package unnamed;

public final class ClockHolder implements ValueSupplier2 {
    public static final ClockHolder INSTANCE = new ClockHolder();
    public final ValueSupplier2 supplier;

    public ClockHolder() {
        ValueSupplier2 wrapped = Wrappers.wrapObject(new DefaultTimeProvider());
        this.supplier = Wrappers.memoize(wrapped);
    }

    public static long getTimeMillis() {
        return INSTANCE.getValue().getTimeMillis();
    }

    @Override // unnamed.ValueSupplier2
    public final TimeProvider getValue() {
        return (TimeProvider) this.supplier.getValue();
    }
}
