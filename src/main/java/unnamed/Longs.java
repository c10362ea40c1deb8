package unnamed;

/**
 * Static utility methods pertaining to {@code long} primitives.
 */
public final class Longs {

  /**
   * Returns the greatest of the specified values.
   *
   * @param values The values that will be compared
   */
  public static long max(long... values) {
    // An empty argument list is rejected; a single value is returned as it is.
    Preconditions4.checkArgument(values.length > 0);
    long max = values[0];
    for (int i = 1; i < values.length; i++) {
      if (values[i] > max) {
        max = values[i];
      }
    }
    return max;
  }

  /**
   * Returns a value showing the comparison of x and y.
   *
   * @param x first value to be compared
   * @param y second value to be compared
   * @return 0 if x == y, -1 if x < y, or 1 if x > y.
   */
  public static int compare( long x, long y) {
    // Explicit comparisons avoid the overflow of x - y, for example Long.MIN_VALUE minus 1.
    if (x < y) {
      return -1;
    } else if (x > y) {
      return 1;
    }
    return 0;
  }

  /**
   * Returns a hash code for the value.
   *
   * @param value The value to create the hash from
   */
  public static int hash(long value) {
    // Folds the high 32 bits into the low 32 bits; for example, 1L << 32 hashes to 1.
    return (int) (value ^ (value >>> 32));
  }
}
