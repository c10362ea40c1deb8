package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * Fetches the sun.misc.Unsafe instance from a static field of the Unsafe class, or returns null
 * if no such field holds one.
 */
public final class UnsafeLocator implements PrivilegedExceptionAction {

  @Override
  public final Object run() throws Exception {

    // Search for an `sun.misc.Unsafe` field inside the Unsafe class
    for (final Field f : Unsafe.class.getDeclaredFields()) {
      f.setAccessible(true);
      final Object x = f.get(null);
      if (Unsafe.class.isInstance(x)) {
        return Unsafe.class.cast(x);
      }
    }
    return null;
  }
}
