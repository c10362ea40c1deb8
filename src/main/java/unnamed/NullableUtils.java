/*
 * Generic helpers that pass a value through unchanged or return null as any type.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullableUtils {
  public static <T> T identity(@CheckForNull T arg) {
    return arg;
  }

  public static <T> T nullValue() {
    return null;
  }
}
