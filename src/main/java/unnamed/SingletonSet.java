/*
 * Immutable set holding exactly one non-null element; size is 1 and both iterators walk that one
 * element.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class SingletonSet extends ImmutableSet {
  public final transient Object element;

  public SingletonSet(Object element) {
    super();
    Objects.requireNonNull(element);
    this.element = element;
  }

  @Override
  public boolean contains(@CheckForNull Object target) {
    // A null target gives false, since equals returns false for null.
    return element.equals(target);
  }

  @Override
  public int hashCode() {
    // Equals the element's hash, matching the set rule that a set's hash is the sum of its
    // elements' hashes.
    return element.hashCode();
  }

  @Override
  public int copyInto(Object[] dst, int index) {
    dst[index] = element;
    // Returns the next free index, e.g. index 3 writes slot 3 and returns 4.
    return index + 1;
  }

  @Override
  public String toString() {
    String elementToString = element.toString();
    return '[' + elementToString + ']';
  }

  @Override
  public ImmutableListIterator createIterator() {
    return new SingletonIterator(element);
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public Iterator iterator() {
    return new SingletonIterator(element);
  }
}
