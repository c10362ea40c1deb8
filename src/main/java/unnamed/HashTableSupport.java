/*
 * Helpers for a compact chained hash table. The bucket array holds 1-based entry indices, with 0
 * meaning empty, in the narrowest primitive array that fits. Each entries slot packs a hash prefix
 * above the mask and the next link below it. createTable sizes the bucket array, setElement and
 * getElement hide its width, and find walks one chain to unlink a match.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class HashTableSupport {

  /**
   * Example: arraySize 10 gives 11 * 4 = 44, while arraySize 100 gives 101 * 2 = 202.
   */
  public static int tableSize(int arraySize) {
    return (arraySize + 1) * (arraySize < 32 ? 4 : 2);
  }

  public static Object createTable(int length) {
    if (length < 2 || length > 1073741824 || Integer.highestOneBit(length) != length) {
      throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + length);
    } else if (length <= 256) { // 8 bits
      return new byte[length];
    } else if (length <= 65536) { // 16 bits
      return new short[length];
    } else { // 32 bits
      return new int[length];
    }
  }

  public static void setElement(Object table, int index, int relElement) {
    if (table instanceof byte[]) {
      ((byte[]) table)[index] = (byte) relElement;
    } else if (table instanceof short[]) {
      ((short[]) table)[index] = (short) relElement;
    } else {
      ((int[]) table)[index] = relElement;
    }
  }

  public static int getElement(Object table, int index) {
    if (table instanceof byte[]) {
      // Reading the value as unsigned keeps a stored byte 0xFF at 255 instead of -1.
      return ((byte[]) table)[index] & 0xFF; // promote
    } else if (table instanceof short[]) {
      return (char) ((short[]) table)[index]; // promote
    } else {
      return ((int[]) table)[index];
    }
  }

  // Unlinks the matching entry from its bucket chain and returns its index, or -1 if none matches.
  public static int find(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values)
  {
    int hash = HashCommon.smearedHash(key);
    int tableIndex = hash & mask;
    int next = getElement(table, tableIndex);
    if (next != 0)
    {
      // Comparing the stored hash's high bits first avoids most key equality calls.
      int hashPrefixMask = ~mask;
      int hashPrefix = hash & hashPrefixMask;
      int prevIndex = -1;
      do
      {
        int index = next - 1;
        int storedHash = entries[index];
        if (((storedHash & hashPrefixMask) == hashPrefix) && (NullSafeEquality.nullSafeEquals(key, keys[index])) && ((values == null) || (NullSafeEquality.nullSafeEquals(value, values[index]))))
        {
          int newNext = storedHash & mask;
          // Unlinking writes the match's next link into the bucket head or into the predecessor's
          // low bits, and the predecessor keeps its hash prefix.
          if (prevIndex == -1) {
            setElement(table, tableIndex, newNext);
          } else {
            entries[prevIndex] = newNext & mask | entries[prevIndex] & hashPrefixMask;
          }
          return index;
        }
        next = storedHash & mask;
        if (next == 0) {
          return -1;
        }
        prevIndex = index;
      } while (true);
    }
    return -1;
  }
}
