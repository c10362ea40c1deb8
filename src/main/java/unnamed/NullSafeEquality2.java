/*
 * Null-tolerant equality: the same reference or two nulls are equal, otherwise first must be
 * non-null and equal second.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullSafeEquality2
  extends EqualityUtils
{
  public static boolean equal(@CheckForNull Object first, @CheckForNull Object second)
  {
    if (first == second) {
      return true;
    }
    return first != null && first.equals(second);
  }
}
