/*
 * Null checks over arrays that throw NullPointerException naming the index of the first null
 * found.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class NullChecks2 {

  /**
   * Checks only the first length slots; a length above the array size throws
   * ArrayIndexOutOfBoundsException.
   */
  public static Object[] checkNonNullElements(Object[] objects, int length) {
    for (int i = 0; i < length; i++) {
      checkNonNullElement(objects[i], i);
    }
    return objects;
  }

  public static Object checkNonNullElement(@CheckForNull Object element, int index) {
    if (element == null) {
      throw new NullPointerException("at index " + index);
    }
    return element;
  }
}
