/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and toArray
 * is built from subclass hooks for size, an optional backing array with its start and end offsets,
 * and copyInto, which fills a destination array from an offset.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import javax.annotation.CheckForNull;

public abstract class FixedCollection extends AbstractCollection implements Serializable {

    /**
     * Zero-length template that toArray() passes on, so the no-argument form returns an Object[].
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    int copyInto(Object[] dst, int offset) {
        throw null;
    }

    /**
     * If this collection is backed by an array, returns that array. Otherwise, returns {@code null}.
     */
    @CheckForNull
    Object[] internalArray() {
        return null;
    }

    @Override
    public abstract boolean contains(@CheckForNull Object obj);

    /**
     * Called only when internalArray returns non-null, so an array-backed subclass must override
     * both offsets.
     */
    int startOffset() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(@CheckForNull Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    int endOffset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] other) {
        Objects.requireNonNull(other);
        final int size = this.size();
        // Three cases by length: too short gets a new array of the same component type, longer
        // gets a null marker after the last element, and an exact fit is filled in place.
        if (other.length < size) {
            Object[] internal = this.internalArray();
            if (internal != null) {
                // Copies only the live slice of the backing array, e.g. offsets 2 and 5 give three
                // elements, typed like the caller's array.
                return Arrays.copyOfRange(
                        internal, this.startOffset(), this.endOffset(), other.getClass());
            }
            if (other.length != 0) {
                // Shrinking to zero first makes the next copyOf yield an all-null array of length
                // size instead of copying the caller's old elements.
                other = Arrays.copyOf(other, 0);
            }
            other = Arrays.copyOf(other, size);
        } else if (other.length > size) {
            // The slot just after the last element is nulled, e.g. size 2 into a length-5 array
            // nulls index 2 and leaves indexes 3 and 4 alone.
            other[size] = null;
        }
        copyInto(other, 0);
        return other;
    }
}
