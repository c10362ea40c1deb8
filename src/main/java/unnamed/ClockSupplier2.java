/*
 * Supplies the FaceLoggingFlags flags value, narrowed to an int and boxed, through one shared
 * instance.
 */
package unnamed;

public final class ClockSupplier2 implements Producer {
    public static final ClockSupplier2 INSTANCE = new ClockSupplier2();

    @Override
    public final Object getValue() {
        ClassReference logger = Dependencies.CLASS_REFERENCE;
        return (int) FaceLoggingFlags.getFlags();
    }
}
