package unnamed;

import java.util.ListIterator;

/** An iterator that does not support {@link #set} or {@link #add}. */
public abstract class ImmutableListIterator2 extends ImmutableListIterator implements ListIterator {
  @Override
  @Deprecated
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }
}
