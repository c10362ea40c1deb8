/*
 * Presents an ImmutableMapEntrySet's alternating key/value array as a read-only list of map
 * entries. Each get builds a fresh immutable entry from two adjacent slots, and size comes from
 * the source set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends Defaults {
    public final ImmutableMapEntrySet source;

    public ImmutableEntryList(ImmutableMapEntrySet source) {
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        // Accepts only indexes from 0 up to, but not including, the entry count.
        IndexChecks.checkElementIndex(index, ImmutableMapEntrySet.sizeOf(this.source), "index");
        ImmutableMapEntrySet source = this.source;
        Object[] keysAndValues = ImmutableMapEntrySet.keysAndValues(source);
        // keys and values alternate in the backing array
        int keyIndex = index + index;
        Object key = keysAndValues[keyIndex];
        // A null key or value throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(key);
        Object value = ImmutableMapEntrySet.keysAndValues(source)[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return ImmutableMapEntrySet.sizeOf(source);
    }
}
