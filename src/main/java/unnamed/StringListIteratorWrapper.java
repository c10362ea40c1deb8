/*
 * Read-only list iterator over a StringList. Navigation calls go to an iterator of the list's
 * delegate opened at the given index, while remove, set and add always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/**
 * A wrapper class that exposes the list iterator of an underlying string list and
 * rejects all modifying operations.
 */
public final class StringListIteratorWrapper implements ListIterator<String> {

  /**
   * The underlying iterator.
   */
  public final ListIterator<String> iterator;

  public final StringList list;
  public final int startIndex;

  public StringListIteratorWrapper(StringList hmsSuperClassAnnotation, int index) {
    this.list = hmsSuperClassAnnotation;
    this.startIndex = index;
    // Opened once here, so index must lie between 0 and the delegate's size or listIterator throws
    // IndexOutOfBoundsException; nextIndex starts at index.
    this.iterator = StringList.delegateOf(hmsSuperClassAnnotation).listIterator(index);
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public String next() {
    return iterator.next();
  }

  @Override
  public boolean hasPrevious() {
    return iterator.hasPrevious();
  }

  @Override
  public String previous() {
    return iterator.previous();
  }

  @Override
  public int nextIndex() {
    return iterator.nextIndex();
  }

  @Override
  public int previousIndex() {
    return iterator.previousIndex();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void set(String s) {
    throw new UnsupportedOperationException();
  }

  public void add(String element) {
    throw new UnsupportedOperationException();
  }
}
