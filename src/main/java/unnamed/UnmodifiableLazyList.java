/*
 * Read-only view over a LazyStringList. Size, element and raw access go to the delegate, while
 * adding a byte string throws. Iteration uses its own iterator types built over this view, and the
 * class is marked deprecated.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

@Deprecated
public final class UnmodifiableLazyList extends AbstractList implements RandomAccess, LazyStringList {
    /**
     * Held by reference, so changes made through the delegate show through this view.
     */
    public final LazyStringList delegate;

    @Override
    public final void add(ByteString element) {
        // AbstractList's inherited set, add and remove also throw UnsupportedOperationException,
        // because none of them is overridden.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List getUnderlyingElements() {
        return this.delegate.getUnderlyingElements();
    }

    /**
     * Requires the delegate to be a LazyStringArrayList; with any other implementation this cast
     * throws ClassCastException.
     */
    @Override
    public final Object get(int index) {
        return ((LazyStringArrayList) this.delegate).get(index);
    }

    @Override
    public final Object getRaw(int index) {
        return this.delegate.getRaw(index);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    /**
     * Already unmodifiable, so it returns itself instead of wrapping again.
     */
    @Override
    public final LazyStringList getUnmodifiableView() {
        return this;
    }

    @Override
    public final Iterator iterator() {
        return new StringIterator2(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new UnmodifiableListIterator(this, index);
    }

    public UnmodifiableLazyList(LazyStringList delegate) {
        this.delegate = delegate;
    }

    public static LazyStringList getDelegate(UnmodifiableLazyList list) {
        return list.delegate;
    }
}
