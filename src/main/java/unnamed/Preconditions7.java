/*
 * Argument checks: one returns a non-negative int unchanged, and one rejects an entry whose key or
 * value is null.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions7 {
  public static int checkNonNegative(int value, String ctx) {
    if (value < 0) {
      throw new IllegalArgumentException(ctx + " cannot be negative but was: " + value);
    } else {
      return value;
    }
  }

  public static void checkEntryNotNull(Object key, Object value) {
    if (key == null) {
      // A null key with value 5 gives the message "null key in entry: null=5".
      String valueText = Objects.toString(value);
      throw new NullPointerException("null key in entry: null=" + valueText);
    } else if (value == null) {
      throw new NullPointerException("null value in entry: " + key + "=null");
    }
  }
}
