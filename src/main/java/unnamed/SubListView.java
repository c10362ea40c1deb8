/*
 * Read-only window of length elements over another immutable list, starting at offset. Indices are
 * checked against length and then shifted by offset. Nested sublists are taken straight from
 * backing, so views never stack.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class SubListView extends AbstractImmutableList {
    public final transient int offset;
    public final transient int length;
    public final AbstractImmutableList backing;

    public SubListView(AbstractImmutableList backing, int offset, int length) {
        this.backing = backing;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final AbstractImmutableList subList(int fromIndex, int toIndex) {
        Preconditions5.checkPositionIndexes(fromIndex, toIndex, length);
        // With offset 3, subList(1, 4) is checked against length and becomes backing.subList(4,
        // 7).
        return backing.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final Object get(int index) {
        Preconditions5.checkElementIndex(index, length, "index");
        return backing.get(index + offset);
    }

    @Override
    public final int arrayStartIndex() {
        return backing.arrayStartIndex() + offset;
    }

    @Override
    public final int arrayEndIndex() {
        // Uses the same start as arrayStartIndex plus length. For example, a backing start of 2,
        // offset 3 and length 4 give a start of 5 and an end of 9.
        return backing.arrayStartIndex() + offset + length;
    }

    @Override
    @CheckForNull
    public final Object[] backingArray() {
        return backing.backingArray();
    }

    @Override
    public final int size() {
        return length;
    }
}
