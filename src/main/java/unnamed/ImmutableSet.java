package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class ImmutableSet<E> extends FixedCollection<E> implements Set<E> {
  @SafeVarargs
  public static ImmutableSet of(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object... others) {
    // The six leading arguments come first, followed by all elements of others.
    Object[] arr = new Object[6 + others.length];
    arr[0] = e1;
    arr[1] = e2;
    arr[2] = e3;
    arr[3] = e4;
    arr[4] = e5;
    arr[5] = e6;
    System.arraycopy(others, 0, arr, 6, others.length);
    return construct(arr.length, arr);
  }

  /**
   * Deduplicates the first n elements in place: uniques move to the front and the rest of that
   * range is nulled.
   */
  public static ImmutableSet construct(int n, Object... elements) {
    switch (n) {
      case 0:
        return RegularImmutableSet.EMPTY;
      case 1:
        Object onlyElement = elements[0];
        onlyElement.getClass(); // throws on null
        return new SingletonSet(onlyElement);
      default:
        // continue below to handle the general case
    }
    // Open addressing with linear probing; the power-of-two size lets the mask pick a slot.
    int tableSize = chooseTableSize(n);
    Object[] table = new Object[tableSize];
    int mask = tableSize - 1;
    int hashCode = 0;
    int uniques = 0;
    for (int i = 0; i < n; i++) {
      Object element = elements[i];
      NullChecks2.checkNonNullElement(element, i);
      int hash = element.hashCode();
      for (int j = Hashing.smear(hash); ; j++) {
        int index = j & mask;
        Object value = table[index];
        if (value == null) {
          // Came to an empty slot. Put the element here.
          elements[uniques++] = element;
          table[index] = element;
          // Sums hashes of unique elements only, matching the Set hashCode sum.
          hashCode += hash;
          break;
        } else if (value.equals(element)) {
          // We get the index and check if there is already a value present. If yes we simply
          // continue with the next element.
          break;
        }
      }
    }
    // Clears leftover slots so dropped duplicates aren't retained.
    Arrays.fill(elements, uniques, n, null);
    if (uniques == 1) {
      // There is only one unique element.
      Object element = elements[0];
      element.getClass(); // throws on null
      return new SingletonSet(element);
    }
    int newTableSize = chooseTableSize(uniques);
    // Many duplicates shrink the table; e.g. 15 inputs use 32 slots, but 3 uniques need only 8.
    if (newTableSize < tableSize / 2) {
      // Recursive call to shrink the table if we can
      return construct(uniques, elements);
    }
    // Small sets get an exact-length copy; larger ones keep the array with its trailing nulls.
    Object[] uniqueElements = uniques < 10 ? Arrays.copyOf(elements, uniques) : elements;
    return new RegularImmutableSet(uniqueElements, hashCode, table, mask, uniques);
  }

  /**
   * Returns a power of two table size for the given {@code setSize}.
   */
  public static int chooseTableSize(int setSize) {
    // Keeps load at most 0.7; e.g. 15 gives highestOneBit(14) = 8, doubled to 16 then 32.
    setSize = Math.max(setSize, 2);
    // About 0.7 times 2^30; beyond it doubling could pass 2^30, so the maximum is returned
    // directly.
    if (setSize < 751619276) {
      int tableSize = Integer.highestOneBit(setSize - 1);
      do {
        tableSize += tableSize;
      } while (tableSize * 0.7 < setSize);
      return tableSize;
    } else {
      if (setSize >= (1 << 30)) {
        throw new IllegalArgumentException("collection too large");
      }
      return 1 << 30;
    }
  }

  @CheckForNull
  public transient ImmutableList2<E> cachedAsList;

  public ImmutableList2<E> createAsList() {
    Object[] asList = toArray();
    final int index = ImmutableList2.EMPTY_INDEX;
    return ImmutableList2.wrap(asList, asList.length);
  }

  /**
   * Lazily cached without synchronization; concurrent first calls may each create a list.
   */
  public final ImmutableList2<E> asList() {
    ImmutableList2<E> result = cachedAsList;
    if (result == null) {
      result = createAsList();
      cachedAsList = result;
    }
    return result;
  }

  @Override
  public Iterator iterator() {
    return elementIterator();
  }

  /** Returns the iterator handed out by {@link #iterator()}. */
  public abstract ImmutableListIterator elementIterator();

  /**
   * Returns {@code true} if the {@code hashCode()} method runs quickly.
   */
  public boolean isHashCodeFast() {
    return false;
  }

  @Override
  public boolean equals(@CheckForNull Object object) {
    // Fast hash codes let mismatched sets be rejected before the costly containsAll.
    if (object == this) {
      return true;
    } else if (object instanceof ImmutableSet
        && isHashCodeFast()
        && ((ImmutableSet<?>) object).isHashCodeFast()
        && hashCode() != object.hashCode()) {
      return false;
    }
    if (object instanceof Set) {
      Set<?> set = (Set<?>) object;
      try {
        return size() == set.size() && containsAll(set);
      } catch (NullPointerException | ClassCastException ignored) {
        return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hash = 0;
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Object next = iterator.next();
      // Null elements count as 0 in the sum.
      hash += next != null ? next.hashCode() : 0;
    }
    return hash;
  }
}
