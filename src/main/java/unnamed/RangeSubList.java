/*
 * An immutable view of length elements of a delegate list, starting at offset, that shares the
 * delegate's backing array.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class RangeSubList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final ImmutableList delegate;

    /**
     * Checks i and j against this view's length, then shifts both by offset. With offset 2 and
     * length 3, subList(1,3) asks the delegate for 3 to 5.
     */
    @Override
    public final ImmutableList subList(int i, int j) {
        Preconditions6.checkRange(i, j, length);
        return delegate.subList(i + this.offset, j + this.offset);
    }

    @Override
    public final Object get(int i) {
        // With offset 2, get(1) reads index 3 of the delegate.
        Preconditions6.checkIndex(i, this.length, "index");
        return this.delegate.get(i + this.offset);
    }

    @Override
    public final int internalArrayStart() {
        return delegate.internalArrayStart() + this.offset;
    }

    @Override
    public final int internalArrayEnd() {
        // Example: a delegate start of 4 with offset 2 and length 3 gives a start of 6 and an end
        // of 9.
        return delegate.internalArrayStart() + this.offset + this.length;
    }

    @Override
    @CheckForNull
    public final Object[] internalArray() {
        // Returns the delegate's array itself, so the start and end above must be used to read
        // only this view's part of it.
        return this.delegate.internalArray();
    }

    @Override
    public final int size() {
        return this.length;
    }

    /**
     * No bounds check is made here, so offset plus length must already lie within the delegate.
     */
    public RangeSubList(ImmutableList immutableList, int offset, int length) {
        this.delegate = immutableList;
        this.offset = offset;
        this.length = length;
    }
}
