package unnamed;

import java.util.Objects;

/**
 * A view over every second array slot, starting at offset. length counts entries, not slots:
 * offset 1 with length 3 reads slots 1, 3 and 5.
 */
public final class InterleavedElementList extends ReadOnlyList {

  public final transient int offset;
  public final transient int length;
  public final transient Object[] elements;

  public InterleavedElementList(Object[] elements, int offset, int length) {
    this.elements = elements;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object get(int index) {
    Checks.checkElementIndex(index, length, "index");
    // entries are interleaved in the array, so the i-th one sits at 2 * i + offset
    Object element = elements[index + index + offset];
    // A null slot throws instead of being returned.
    Objects.requireNonNull(element);
    return element;
  }

  @Override
  public final int size() {
    return length;
  }
}
