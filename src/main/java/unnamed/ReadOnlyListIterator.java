/*
 * A list iterator base that rejects add and set with UnsupportedOperationException. Both are final
 * and deprecated, so subclasses cannot enable them and callers are warned.
 */
package unnamed;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator extends ReadOnlyIterator
    implements ListIterator {

  /**
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException always
   */
  @Deprecated
  @Override
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException always
   */
  @Deprecated
  @Override
  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }
}
