/*
 * A List that forwards every call to an unmodifiable view of the wrapped list. Reads reflect the
 * wrapped list's current contents, while mutators throw UnsupportedOperationException from
 * Collections.unmodifiableList. Changes made through other references to the wrapped list still
 * show through. The class declares RandomAccess whatever the wrapped list's type.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableListView<E> implements List<E>, RandomAccess {

    /**
     * The view is made once in the constructor, and every method below delegates to it.
     */
    public final List<E> delegate;

    public UnmodifiableListView(List<E> list) {
        this.delegate = Collections.unmodifiableList(list);
    }

    @NonNull
    public static <E> UnmodifiableListView<E> wrap(@NonNull List<E> list) {
        return new UnmodifiableListView<>(list);
    }

    @NonNull
    public static <E> UnmodifiableListView<E> of(E... items) {
        // Arrays.asList backs the view with the varargs array itself, so later writes to that
        // array show through.
        return new UnmodifiableListView<>(Arrays.asList(items));
    }

    @Override // java.util.List
    public boolean add(@NonNull E element) {
        // Each mutator here (add, addAll, clear, remove, removeAll, retainAll, set) throws
        // UnsupportedOperationException from the unmodifiable view.
        return this.delegate.add(element);
    }

    @Override // java.util.List
    public boolean addAll(@NonNull Collection<? extends E> collection) {
        return this.delegate.addAll(collection);
    }

    @Override // java.util.List
    public void clear() {
        this.delegate.clear();
    }

    @Override // java.util.List
    public boolean contains(@Nullable Object object) {
        return this.delegate.contains(object);
    }

    @Override // java.util.List
    public boolean containsAll(@NonNull Collection<?> collection) {
        return this.delegate.containsAll(collection);
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // Equality and hash code follow the List contract on the elements, so this view equals a
        // plain list with the same elements in the same order.
        return this.delegate.equals(object);
    }

    @Override // java.util.List
    @NonNull
    public E get(int index) {
        // Index bounds are those of the wrapped list, and an out-of-range index throws
        // IndexOutOfBoundsException.
        return this.delegate.get(index);
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }

    @Override // java.util.List
    public int indexOf(@Nullable Object object) {
        return this.delegate.indexOf(object);
    }

    @Override // java.util.List
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override // java.util.List
    @NonNull
    public Iterator<E> iterator() {
        // Iterators and subList come from the unmodifiable view, so their remove, set and add also
        // throw.
        return this.delegate.iterator();
    }

    @Override // java.util.List
    public int lastIndexOf(@Nullable Object object) {
        return this.delegate.lastIndexOf(object);
    }

    @Override // java.util.List
    @NonNull
    public ListIterator<E> listIterator() {
        return this.delegate.listIterator();
    }

    @Override // java.util.List
    public boolean remove(@Nullable Object object) {
        return this.delegate.remove(object);
    }

    @Override // java.util.List
    public boolean removeAll(@NonNull Collection<?> collection) {
        return this.delegate.removeAll(collection);
    }

    @Override // java.util.List
    public boolean retainAll(@NonNull Collection<?> collection) {
        return this.delegate.retainAll(collection);
    }

    @Override // java.util.List
    @NonNull
    public E set(int index, @NonNull E element) {
        return this.delegate.set(index, element);
    }

    @Override // java.util.List
    public int size() {
        return this.delegate.size();
    }

    @Override // java.util.List
    @NonNull
    public List<E> subList(int fromIndex, int toIndex) {
        return this.delegate.subList(fromIndex, toIndex);
    }

    @Override // java.util.List
    @Nullable
    public Object[] toArray() {
        return this.delegate.toArray();
    }

    @Override // java.util.List
    public void add(int index, @NonNull E element) {
        this.delegate.add(index, element);
    }

    @Override // java.util.List
    public boolean addAll(int index, @NonNull Collection<? extends E> collection) {
        return this.delegate.addAll(index, collection);
    }

    @Override // java.util.List
    @NonNull
    public ListIterator<E> listIterator(int index) {
        return this.delegate.listIterator(index);
    }

    @Override // java.util.List
    public E remove(int index) {
        return this.delegate.remove(index);
    }

    @Override // java.util.List
    public <T> T[] toArray(@Nullable T[] array) {
        // Follows the Collection.toArray(T[]) contract: it fills the given array when it is large
        // enough and allocates a new one otherwise.
        return this.delegate.toArray(array);
    }
}
