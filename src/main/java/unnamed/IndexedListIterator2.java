/*
 * Walks an IndexedSequence forward by position, starting at 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator2 implements Iterator {
    public final IndexedSequence list;
    public int index;

    @Override
    public final boolean hasNext() {
        // The size is read on every call, so if the sequence changes size, the point where
        // iteration stops moves too.
        return index < list.size();
    }

    @Override
    public final Object next() {
        if (index >= list.size()) {
            // Past the end it throws NoSuchElementException, with the offending index in the
            // message.
            throw new NoSuchElementException("Out of bounds index: " + index);
        }
        return list.get(index++);
    }

    public IndexedListIterator2(IndexedSequence indexedSequence) {
        this.list = indexedSequence;
        this.index = 0;
    }
}
