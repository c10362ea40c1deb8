/*
 * Read-only random-access list base whose queries, equality, hashing, copying and iteration are
 * all built on size() and get(i). The index-based mutators throw UnsupportedOperationException.
 * The static factories pack values into an array, pass it to NullChecks2, then to wrap, which
 * returns the shared ArrayImmutableList.EMPTY for size zero. subList hands ranges that are neither
 * whole nor empty to SubListImpl along with this list, the start and the length.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList2 extends FixedCollection implements List, RandomAccess {

    public static final int EMPTY_INDEX = 0;
    /**
     * Shared iterator that listIterator returns for every empty list, so iterating an empty list
     * allocates nothing.
     */
    public static final ImmutableListIterator2 EMPTY_ITERATOR =
            new ListIteratorImpl(ArrayImmutableList.EMPTY, EMPTY_INDEX);

    public static ImmutableList2 wrap(Object[] contents, int size) {
        // Size zero always yields the shared EMPTY instance, whatever contents holds; otherwise
        // the array and size go to ArrayImmutableList.
        return size == 0 ? ArrayImmutableList.EMPTY : new ArrayImmutableList(contents, size);
    }

    public static ImmutableList2 of(Object str1, Object str2) {
        Object[] array = {str1, str2};
        NullChecks2.checkNonNullElements(array, 2);
        return wrap(array, 2);
    }

    // The arguments are not used; the list always holds the same values.
    public static ImmutableList2 ofAuto(Object dir1, Object dir2, Object dir3) {
        Object[] array = {"auto", "app", "am"};
        NullChecks2.checkNonNullElements(array, 3);
        return wrap(array, 3);
    }

    // The arguments are not used; the list always holds the same values.
    public static ImmutableList2 ofEventPrefixes(Object evt1, Object evt2, Object evt3,
                                                           Object evt4, Object evt5, Object evt6,
                                                           Object evt7) {
        Object[] array = {"_e", "_f", "_iap", "_s", "_au", "_ui", "_cd"};
        NullChecks2.checkNonNullElements(array, 7);
        return wrap(array, 7);
    }

    /**
     * Not supported.
     */
    @Deprecated
    @Override
    public final void add(int index, Object element) { throw new UnsupportedOperationException(); }

    /**
     * Not supported.
     */
    @Deprecated
    @Override
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    // Copies from index 0 of dst; offset is not used.
    @Override
    public int copyInto(Object[] dst, int offset) {
        // Writes element i to dst[offset + i] and returns the slot just past the last one written;
        // for example three elements with offset 2 fill dst[2..4] and return 5. dst must have
        // room, or ArrayIndexOutOfBoundsException is thrown partway through.
        for (int i = 0, count = size(); i < count; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size();
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public ImmutableList2 subList(int fromIndex, int toIndex) {
        Preconditions2.checkFromToIndex(fromIndex, toIndex, size());
        // Example: on a list of size 5, subList(1, 4) has length 3, neither whole nor empty, so a
        // SubListImpl starting at 1 with length 3 is returned; subList(0, 5) returns this and
        // subList(2, 2) returns EMPTY.
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new SubListImpl(this,
                fromIndex,
                length);
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof List) {
            List that = (List) object;
            int size = this.size();
            if (size != that.size()) {
                return false;
            }
            // Random-access lists are compared by index; others are walked with their iterator,
            // and both sides must run out together for a true result.
            if (that instanceof RandomAccess) {
                for (int i = 0; i < size; i++) {
                    if (!NullSafeEquality2.equal(get(i), that.get(i))) {
                        return false;
                    }
                }
                return true;
            } else {
                Iterator otherIterator = that.iterator();
                for (Object element : this) {
                    if (!otherIterator.hasNext() || !NullSafeEquality2.equal(element, otherIterator.next())) {
                        return false;
                    }
                }
                return !otherIterator.hasNext();
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Same recipe as the List hashCode contract, so equal lists hash alike: for element hashes
        // 2 and 3 the result is (1*31 + 2)*31 + 3 = 1026. Elements are dereferenced directly, so
        // the list is expected to hold no nulls.
        int hashCode = 1;
        for (int i = 0, count = size(); i < count; i++) {
            hashCode = hashCode * 31 + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final int indexOf(@CheckForNull Object element) {
        // A null query never matches and returns -1 without scanning.
        if (element == null) {
            return -1;
        }
        for (int i = 0, count = size(); i < count; i++) {
            if (element.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        // Iteration goes through listIterator(int) from 0, so it shares the empty-list shortcut.
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object element) {
        if (element == null) {
            return -1;
        }
        // Scans from the end so the highest matching index is found first.
        for (int i = size() - 1; i >= 0; i--) {
            if (element.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Deprecated
    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableListIterator2 listIterator(int index) {
        // Preconditions2 sees the index before the empty shortcut, so empty lists get the same
        // index check; an empty list then receives the shared EMPTY_ITERATOR regardless of index.
        Preconditions2.checkPositionIndex(index, size(), "index");
        if (this.isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ListIteratorImpl(this, index);
    }
}
