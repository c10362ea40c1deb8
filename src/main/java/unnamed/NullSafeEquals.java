/*
 * Tests equality with nulls allowed: the same reference, including two nulls, is equal; otherwise
 * the first object's equals decides.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullSafeEquals extends ComparisonBase
{
    public static boolean equal(@CheckForNull final Object o, @CheckForNull final Object o2) {
        return o == o2 || (o != null && o.equals(o2));
    }
}
