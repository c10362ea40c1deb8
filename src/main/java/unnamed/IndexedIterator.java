package unnamed;

import java.util.NoSuchElementException;

/**
 * This class provides a skeletal implementation of a list iterator across a fixed number of
 * elements that may be retrieved by position.
 */
public abstract class IndexedIterator extends UnmodifiableListIterator2 {
    /**
     * The size of the sequence this iterator traverses. This is this iterator's maximum {@linkplain
     * #nextIndex() index}.
     */
    public final int size;

    /**
     * The index of the element that would be retrieved by the next call to {@link #next()}.
     */
    public int position;

    /**
     * Constructs an iterator across a sequence of the given size with the given initial position.
     * That is, the first call to {@link #nextIndex()} will return {@code position}, and the first
     * call to {@link #next()} will retrieve the element at that position, if such an element exists.
     *
     * @param size     the size of the sequence
     * @param position the initial position of this iterator
     */
    public IndexedIterator(int size, int position) {
        PositionChecks.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    /**
     * Returns the element with the specified index. This method is called by {@link #next()}.
     */
    public abstract Object elementAt(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
