package unnamed;

import java.util.Objects;

import javax.annotation.CheckForNull;

/**
 * Immutable map whose keys and values alternate in a single array.
 */
public final class ArrayImmutableMap extends BaseImmutableMap {
  /**
   * Creates a map holding the first key and value of entryArray. The count and the builder are
   * not used; the map always has exactly one entry.
   */
  public static ArrayImmutableMap of(
      int n, Object[] entryArray, ImmutableMapBuilder builderForThrowingOnDuplicateKey) {
    // Both the first key and the first value must be non-null; either null throws before the entry
    // check runs.
    Preconditions7.checkEntryNotNull(
        Objects.requireNonNull(entryArray[0]), Objects.requireNonNull(entryArray[1]));
    // The first argument is ignored and the count is fixed at 1, whatever n is.
    return new ArrayImmutableMap(null, entryArray, 1);
  }


  /**
   * Shared empty map; with zero entries get always returns null.
   */
  public static final BaseImmutableMap EMPTY = new ArrayImmutableMap(null, new Object[0], 0);
  // Keys and values alternate in the table.

  public final transient int entryCount;
  public final transient Object[] table;

  @Override
  public final BaseImmutableCollection createEntrySet() {
    return new RegularImmutableList(table, 1, entryCount);
  }

  @Override
  @CheckForNull
  public final Object get(@CheckForNull Object key) {
    Object value = null;
    // A lookup only succeeds when the map holds exactly one entry; any other count returns null.
    if (key != null && entryCount == 1) {
      Object storedKey = Objects.requireNonNull(table[0]);
      if (storedKey.equals(key)) {
        value = Objects.requireNonNull(table[1]);
      }
    }
    return (value == null) ? null : value;
  }

  @Override
  public final int size() {
    return entryCount;
  }

  @Override
  public final BaseImmutableSet createKeySet() {
    return new ArrayBackedSet(this, table, 0, entryCount);
  }

  @Override
  public final BaseImmutableSet createValues() {
    RegularImmutableList valuesList = new RegularImmutableList(table, 0, entryCount);
    return new ListBackedSet(this, valuesList);
  }


  /**
   * The table argument is ignored; entryArray is kept as-is, so later writes to it show through.
   */
  public ArrayImmutableMap(@CheckForNull Object table, Object[] entryArray, int entryCount) {
    this.table = entryArray;
    this.entryCount = entryCount;
  }

}
