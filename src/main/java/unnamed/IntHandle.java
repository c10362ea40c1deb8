/*
 * Immutable int wrapper whose instances are compared against one static sentinel value that all
 * instances share.
 */
package unnamed;

public class IntHandle {
    /**
     * The sentinel is static and mutable, so changing it changes what isSentinel reports for every
     * handle.
     */
    public static int sentinel;
    public final int value;

    public IntHandle(int n) {
        this.value = n;
    }

    public static boolean isSentinel(IntHandle intHandle) {
        // A null handle is never treated as the sentinel.
        return intHandle != null && intHandle.getValue() == sentinel;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
