/*
 * Read-only iterator over the items of a StringListView, returning each one as a String. remove()
 * always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class StringIterator implements Iterator {
    public final StringListView source;
    public final Iterator iterator;

    public StringIterator(StringListView list) {
        this.source = list;
        // The underlying iterator is taken once, here, and every later call advances that same
        // iterator.
        this.iterator = StringListView.items(list).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // An element that is not a String throws ClassCastException.
        return (String)this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
