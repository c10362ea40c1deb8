/*
 * Iterator base whose remove always throws UnsupportedOperationException and cannot be overridden.
 */
package unnamed;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
  @Deprecated
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
