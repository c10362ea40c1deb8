/*
 * Iterates the first iterator and then the second, converting each Integer to its decimal string
 * and taking each String as is, and wrapping each value in an IndexedText.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatIterator
        implements Iterator {

    public final Iterator first;

    public final Iterator second;

    public ConcatIterator(IndexedSequence indexedSequence, Iterator iterator0, Iterator iterator1) {
        this.first = iterator0;
        this.second = iterator1;
    }

    @Override
    public final boolean hasNext() {
        if (this.first.hasNext()) {
            return true;
        }
        return this.second.hasNext();
    }

    // Integers from the first iterator come before strings from the second; each is wrapped as text.
    @Override
    public final Object next() {

        IndexedText indexedText;

        // The first iterator is checked on every call, so the second is drained only after the
        // first is exhausted.
        if (this.first.hasNext()) {
            // A non-Integer element here throws ClassCastException.
            indexedText = new IndexedText(((Integer) this.first.next()).toString());
        } else {

            if (!this.second.hasNext()) {
                // Thrown only when both iterators are exhausted.
                throw new NoSuchElementException();
            }

            indexedText = new IndexedText((String) this.second.next());
        }

        return indexedText;
    }
}
