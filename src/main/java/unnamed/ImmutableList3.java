/*
 * Immutable random-access list whose factories all end in wrapArray, which returns one shared
 * empty instance for length zero and otherwise an ArrayImmutableList. The element factories pass
 * their input through ElementArrays.checkElementsNotNull before wrapping. copyOf reuses an
 * existing immutable list unless it is a partial view. Sublists are inner views that share the
 * parent's internal array and shift every index by their offset. Serialization writes a
 * SerializedForm holding the elements and rebuilds through copyOf, while direct deserialization is
 * refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList3<E>
        extends BaseImmutableCollection<E> implements List<E>, RandomAccess {
    /**
     * listIterator returns this shared iterator for any empty list, so iterating an empty list
     * allocates nothing.
     */
    public static final ReadOnlyListIterator<Object>
            EMPTY_LIST_ITERATOR = new Itr<>(ArrayImmutableList.EMPTY, 0);

    public static <E> Builder<E> builder() {

        return new Builder<E>();
    }

    public static <E> ImmutableList3<E> wrapArray(Object[] elements) {
        return wrapArray(elements, elements.length);
    }

    public static <E> ImmutableList3<E> wrapArray(
            Object[] elements, int length) {
        // A zero length gives the shared empty instance even when the array has slots.
        if (length == 0) {
            return empty();
        }
        return new ArrayImmutableList<>(elements, length);
    }

    @SuppressWarnings("unchecked")
    public static <E> ImmutableList3<E> empty() {
        return (ImmutableList3<E>) ArrayImmutableList.EMPTY;
    }

    public static <E> ImmutableList3<E> of(E e1) {

        return construct(e1);
    }

    public static <E> ImmutableList3<E> of(E e1, E e2) {

        return construct(e1, e2);
    }

    public static <E> ImmutableList3<E> of(E e1, E e2, E e3) {

        return construct(e1, e2, e3);
    }

    public static <E> ImmutableList3<E> of(E e1, E e2, E e3, E e4, E e5) {

        return construct(e1, e2, e3, e4, e5);
    }

    public static <E> ImmutableList3<E> construct(Object... elements) {
        // An empty varargs array ends up as the shared empty list through wrapArray.
        return wrapArray(ElementArrays.checkElementsNotNull(elements));
    }

    public static <E> ImmutableList3<E> copyOf(Collection<? extends E> elements) {
        if (elements instanceof BaseImmutableCollection) {
            ImmutableList3<E> list = ((BaseImmutableCollection<E>) elements).asImmutableList();
            // A partial view such as a SubList shares a larger parent array, so it is copied
            // through toArray into a compact list; a full immutable list is returned as it is.
            return list.isPartialView() ? wrapArray(list.toArray()) : list;
        }
        // Other collections are snapshotted with toArray, so later changes to the source do not
        // reach the result.
        return construct(elements.toArray());
    }

    public static <E> ImmutableList3<E> copyOf(E[] elements) {
        // The caller's array is cloned before checking and wrapping, so later writes to it do not
        // show through.
        return elements.length == 0 ? empty() : construct((Object[]) elements.clone());
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Writes the elements to dst starting at offset and returns the next free index. For
        // example, size 3 at offset 2 fills slots 2 to 4 and returns 5. If dst is too short, it
        // fails with ArrayIndexOutOfBoundsException.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }


    @Override
    public UnmodifiableIterator2<E> iterator() {
        return listIterator();
    }


    @Override
    public ReadOnlyListIterator<E> listIterator() {
        return listIterator(0);
    }


    @Override
    public ReadOnlyListIterator<E> listIterator(int start) {
        // start may equal size(), which places the cursor after the last element. The check runs
        // before the empty shortcut, so a bad start fails even on an empty list.
        IndexChecks.checkPositionIndex(start, size());
        if (isEmpty()) {

            return (ReadOnlyListIterator<E>) EMPTY_LIST_ITERATOR;
        }
        return new Itr<>(this, start);
    }

    public ImmutableList3<E> subListView(int fromIndex, int toIndex) {
        // The view gets a start and a length. For fromIndex 2 and toIndex 5, it covers three
        // elements beginning at offset 2. Bounds are checked in subList, not here.
        return new SubList(fromIndex, toIndex - fromIndex);
    }

    public class SubList extends ImmutableList3<E> {
        public final transient int offset;
        public final transient int size;

        public SubList(int offset, int size) {
            this.offset = offset;
            this.size = size;
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public int internalEnd() {
            return ImmutableList3.this.internalOffset() + offset + size;
        }

        @Override
        public int internalOffset() {
            // Offsets add up through nesting: a view at offset 1 inside a view at offset 2 starts
            // at the root's internal offset plus 3.
            return ImmutableList3.this.internalOffset() + offset;
        }

        @Override
        @CheckForNull
        public Object[] internalArray() {
            return ImmutableList3.this.internalArray();
        }

        @Override
        public E get(int index) {
            // The index is checked against the view's own size, so it cannot reach parent elements
            // outside the window.
            IndexChecks.checkElementIndex(index, size);
            return ImmutableList3.this.get(index + offset);
        }

        @Override
        public ImmutableList3<E> subList(int fromIndex, int toIndex) {
            IndexChecks.checkPositionIndexes(fromIndex, toIndex, size);
            // Delegates to the enclosing list with shifted bounds, so views resolve toward the
            // root instead of nesting. For example, subList(1, 2) on a view at offset 3 asks the
            // parent for 4 to 5.
            return ImmutableList3.this.subList(fromIndex + offset, toIndex + offset);
        }

        @Override
        public boolean isPartialView() {
            // Reporting a partial view makes copyOf copy this list instead of reusing it.
            return true;
        }
    }

    public static class SerializedForm implements Serializable {
        private static final long serialVersionUID = 0;
        public final Object[] elements;

        public SerializedForm(Object[] elements) {
            this.elements = elements;
        }

        public Object readResolve() {
            // Rebuilding through copyOf clones and null-checks the stream's elements.
            return copyOf(elements);
        }
    }

    /**
     * Streams that carry this class's fields directly are rejected; only the SerializedForm proxy
     * is accepted.
     */
    private void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Use SerializedForm");
    }

    @Override
    public Object writeReplace() {
        return new SerializedForm(toArray());
    }

    public static final class Builder<E> extends BaseImmutableCollection.ArrayBasedBuilder<E> {

        public Builder() {
            this(4);
        }

        public Builder(int capacity) {
            super(capacity);
        }

        @Override
        public Builder<E> add2(E element) {
            super.appendElement(element);
            return this;
        }

        public Builder<E> addAll2(E... elements) {
            super.appendElements(elements);
            return this;
        }

        public Builder<E> addAll3(Iterable<? extends E> elements) {
            super.appendAll(elements);
            return this;
        }

        public ImmutableList3<E> build() {
            forceCopy = true;
            return wrapArray(contents, size);
        }
    }

    @Deprecated
    @Override
    public final ImmutableList3<E> asImmutableList() {
        return this;
    }

    @Override
    public boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public boolean equals(@CheckForNull Object obj) {
        return ListSupport.equalsImpl(this, obj);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier recurrence as the List contract, so equal lists hash alike
        // whatever their class. For [a, b] the result is 31 * (31 + a.hashCode()) + b.hashCode().
        // The double bitwise NOT leaves the value unchanged.
        int hash = 1;
        int n = size();
        for (int i = 0; i < n; i++) {
            hash = 31 * hash + get(i).hashCode();
            hash = ~~hash;
        }
        return hash;
    }

    @Override
    public int indexOf(@CheckForNull Object object) {
        // A null query returns -1 without scanning, because the factories reject null elements.
        return (object == null) ? -1 : ListSupport.indexOfImpl(this, object);
    }

    @Override
    public int lastIndexOf(@CheckForNull Object object) {
        return (object == null) ? -1 : ListSupport.lastIndexOfImpl(this, object);
    }


    @Override
    public ImmutableList3<E> subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A full-range request returns this list itself and an empty range returns the shared
        // empty list, so only proper ranges allocate a view.
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return empty();
        }
        return subListView(fromIndex, toIndex);
    }

    @Override
    @Deprecated
    public final boolean addAll(int index, Collection<? extends E> newElements) {
        // The mutators always throw, and they are final so subclasses cannot reopen them.
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void add(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    public static class Itr<E> extends IndexedListIterator<E> {
        public final ImmutableList3<E> list;

        public Itr(ImmutableList3<E> list, int start) {
            // The cursor is bounded by the list size taken at creation; get2 reads by index from
            // the list.
            super(list.size(), start);
            this.list = list;
        }

        @Override
        public E get2(int index) {
            return list.get(index);
        }
    }
}
