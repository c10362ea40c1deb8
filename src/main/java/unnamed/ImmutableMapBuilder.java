/*
 * Collects map entries as keys and values interleaved in one array, then builds an immutable map
 * from them. Conflicting entries can be recorded in the failure field.
 */
package unnamed;

import java.util.Arrays;

public final class ImmutableMapBuilder {
    public Object[] alternatingKeysAndValues;
    public int size = 0;
    public ConflictingEntries failure;

    public ImmutableMapBuilder() {
        alternatingKeysAndValues = new Object[8];
    }

    public final ImmutableMapBuilder put(Object key, Object value) {
        int i = size + 1;
        Object[] array = alternatingKeysAndValues;
        int length = array.length;
        // j is the array length needed after this put. With length 8 and size 4, j is 10, so the
        // array grows to 8 + 4 + 1 = 13.
        int j = i + i;
        if (j > length) {
            int k = length + (length >> 1) + 1;
            // If growing by half is still too small, the length is rounded up to a power of two:
            // with length 0, k is 1 and j is 2, so k becomes 2.
            if (k < j) {
                k = Integer.highestOneBit(j - 1);
                k = k + k;
            }
            // Overflow makes k negative, so it is clamped to Integer.MAX_VALUE.
            if (k < 0) {
                k = 0x7fffffff;
            }
            alternatingKeysAndValues = Arrays.copyOf(array, k);
        }
        MapEntries.checkNonNullEntry(key, value);
        Object[] objectArray2 = alternatingKeysAndValues;
        int n = size;
        int o = n + n;
        objectArray2[o] = key;
        objectArray2[o + 1] = value;
        size = n + 1;
        return this;
    }

    public final ImmutableMap build() {
        // The failure is checked both before and after create, because create is handed this
        // builder and may record conflicting keys in it.
        if (failure != null) {
            throw failure.createDuplicateKeyException();
        }
        ImmutableMap map = RegularImmutableMap.create(size, alternatingKeysAndValues, this);
        if (failure != null) {
            throw failure.createDuplicateKeyException();
        }
        return map;
    }
}
