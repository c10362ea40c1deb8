/*
 * Process-wide access point for a set of time and name values. Every static getter fetches the
 * current TimeValues from the shared INSTANCE and reads one member from it. INSTANCE gets that
 * value from a delegate built once in the constructor around a DefaultTimeValues, so every read
 * goes through the same delegate. No getter caches its result: each call asks the delegate again.
 */
package unnamed;

public final class FaceLoggingFlags implements ValueSupplier2 {
    /**
     * Created during class initialization, so the delegate exists before any static getter can
     * run.
     */
    public static final FaceLoggingFlags INSTANCE = new FaceLoggingFlags();
    /**
     * Supplier whose result getValue casts to TimeValues; a result of any other type makes every
     * getter throw ClassCastException.
     */
    public final ValueSupplier2 delegate;

    public FaceLoggingFlags() {
        // Wraps a new DefaultTimeValues with Wrappers.wrapObject, passes that through
        // Wrappers.makeSerializable, and keeps only the outer result.
        this.delegate = Wrappers.makeSerializable(Wrappers.wrapObject(new DefaultTimeValues()));
    }

    @Override
    public final TimeValues getValue() {
        // Each call asks the delegate again and casts the result; nothing is stored between calls.
        return (TimeValues) this.delegate.getValue();
    }

    /**
     * Returns a long read from the current TimeValues; the accessors below that return long use
     * the same two-step lookup.
     */
    public static long getBreakTime() {
        return INSTANCE.getValue().getBreakTime();
    }

    public static long getCaseTime() {
        return INSTANCE.getValue().getCaseTime();
    }

    public static long getCatchTime() {
        return INSTANCE.getValue().getCatchTime();
    }

    public static long getClassTime() {
        return INSTANCE.getValue().getClassTime();
    }

    public static long getConstTime() {
        return INSTANCE.getValue().getConstTime();
    }

    public static long getContinueTime() {
        return INSTANCE.getValue().getContinueTime();
    }

    public static long getDoTime() {
        return INSTANCE.getValue().getDoTime();
    }

    /**
     * Three accessors, getDefaultName, getNativeName and getPrivateName, return a String from
     * TimeValues rather than a long.
     */
    public static String getDefaultName() {
        return INSTANCE.getValue().getDefaultName();
    }

    public static String getNativeName() {
        return INSTANCE.getValue().getNativeName();
    }

    public static String getPrivateName() {
        return INSTANCE.getValue().getPrivateName();
    }

    public static long getElseTime() {
        return INSTANCE.getValue().getElseTime();
    }

    public static long getExtendsTime() {
        return INSTANCE.getValue().getExtendsTime();
    }

    public static long getFinalTime() {
        return INSTANCE.getValue().getFinalTime();
    }

    public static long getFinallyTime() {
        return INSTANCE.getValue().getFinallyTime();
    }

    public static long getForTime() {
        return INSTANCE.getValue().getForTime();
    }

    public static long getGotoTime() {
        return INSTANCE.getValue().getGotoTime();
    }

    public static long getIfTime() {
        return INSTANCE.getValue().getIfTime();
    }

    public static long getImportTime() {
        return INSTANCE.getValue().getImportTime();
    }

    public static long getInterfaceTime() {
        return INSTANCE.getValue().getInterfaceTime();
    }

    public static long getNewTime() {
        return INSTANCE.getValue().getNewTime();
    }

    public static long getPackageTime() {
        return INSTANCE.getValue().getPackageTime();
    }

    public static long getPrimaryTime() {
        return INSTANCE.getValue().getPrimaryTime();
    }

    public static long getPublicTime() {
        return INSTANCE.getValue().getPublicTime();
    }

    public static long getReturnTime() {
        return INSTANCE.getValue().getReturnTime();
    }

    public static long getProtectedTime() {
        return INSTANCE.getValue().getProtectedTime();
    }

    public static long getSecondaryTime() {
        return INSTANCE.getValue().getSecondaryTime();
    }

    public static long getStaticTime() {
        return INSTANCE.getValue().getStaticTime();
    }

    public static long getStrictfpTime() {
        return INSTANCE.getValue().getStrictfpTime();
    }

    public static long getSuperTime() {
        return INSTANCE.getValue().getSuperTime();
    }

    public static long getSwitchTime() {
        return INSTANCE.getValue().getSwitchTime();
    }

    public static long getThisTime() {
        return INSTANCE.getValue().getThisTime();
    }

    public static long getThrowTime() {
        return INSTANCE.getValue().getThrowTime();
    }

    public static long getThrowsTime() {
        return INSTANCE.getValue().getThrowsTime();
    }

    public static long getTransientTime() {
        return INSTANCE.getValue().getTransientTime();
    }

    public static long getTryTime() {
        return INSTANCE.getValue().getTryTime();
    }

    public static long getVolatileTime() {
        return INSTANCE.getValue().getVolatileTime();
    }

    public static long getWhileTime() {
        return INSTANCE.getValue().getWhileTime();
    }

    /**
     * Like the getters above, passes on whatever the delegate or the cast throws, since nothing is
     * caught here.
     */
    public static long getAbstractTime() {
        return INSTANCE.getValue().getAbstractTime();
    }
}
