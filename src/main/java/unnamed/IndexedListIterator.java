/*
 * Bidirectional list iterator over a fixed size, with subclasses supplying elements by index
 * through elementAt. The cursor stays between 0 and size, and next and previous move it one step
 * after bounds checks.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends ReadOnlyListIterator {
    public final int size;
    public int cursor;

    public IndexedListIterator(int size, int cursor) {
        // The starting cursor may equal size, which places the iterator past the last element.
        PositionChecks.checkPositionIndex(cursor, size, "index");
        this.size = size;
        this.cursor = cursor;
    }

    public abstract Object elementAt(int n);

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads the element at the cursor and then advances it, so nextIndex afterwards is one
        // higher.
        return this.elementAt(this.cursor++);
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Decrements first; with size 3 and cursor 3, previous returns elementAt(2) and leaves the
        // cursor at 2.
        return this.elementAt(--this.cursor);
    }
}
