/*
 * Null-safe equality: two nulls or the same reference are equal, and a null first argument against
 * a non-null one is not. A non-null first argument decides through its own equals, so ("x", null)
 * gives "x".equals(null).
 */
package unnamed;

public final class ObjectEquals {

    public static boolean equal(Object a, Object b) {
        boolean equal = true;
        if (a != b) {
            if (a != null) {
                equal = a.equals(b);
            } else {
                equal = false;
            }
        }
        return equal;
    }
}
