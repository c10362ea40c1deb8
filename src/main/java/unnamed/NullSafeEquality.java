/*
 * Equality that treats two nulls as equal and a null with a non-null value as unequal, and
 * otherwise uses equals.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullSafeEquality extends AbstractEqualityHelper {
    public static boolean nullSafeEquals(@CheckForNull Object left, @CheckForNull Object right) {
        if (left == right) {
            return true;
        }
        if (left == null) {
            return false;
        }
        return left.equals(right);
    }
}
