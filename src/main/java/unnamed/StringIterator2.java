/*
 * Read-only iterator over the delegate collection of an UnmodifiableLazyList that casts each
 * element to String and rejects remove.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator2 implements Iterator {
    public final Iterator delegate;
    public final UnmodifiableLazyList owner;

    public StringIterator2(UnmodifiableLazyList unmodifiableLazyList) {
        this.owner = unmodifiableLazyList;
        // The iterator is taken once, at construction.
        this.delegate = UnmodifiableLazyList.getDelegate(unmodifiableLazyList).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        // An element that is not a String throws ClassCastException here.
        return (String) this.delegate.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
