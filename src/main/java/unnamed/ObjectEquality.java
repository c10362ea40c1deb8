package unnamed;

import javax.annotation.CheckForNull;

/**
 * Static utility methods pertaining to {@code Object} instances.
 */
public final class ObjectEquality extends ObjectMethodsBase {

  /**
   * Returns {@code true} if the arguments are equal to each other and {@code false} otherwise.
   * Consequently, if both arguments are {@code null}, {@code true} is returned and if exactly one
   * argument is {@code null}, {@code false} is returned. Otherwise, equality is determined by using
   * the {@link Object#equals equals} method of the first argument.
   *
   */
  public static boolean equal(@CheckForNull Object a, @CheckForNull Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
