/*
 * Presents a flat key/value array as a read-only list of immutable Map entries, one entry per
 * key/value pair.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableEntryList2 extends AbstractImmutableList {
    public final FlatKeyValueArray backing;

    public ImmutableEntryList2(FlatKeyValueArray keyValueArray) {
        this.backing = keyValueArray;
    }

    @Override
    public final Object get(int index) {
        Preconditions5.checkElementIndex(index, FlatKeyValueArray.getSize(this.backing), "index");
        FlatKeyValueArray keyValueArray = this.backing;
        // Pairs are stored interleaved, so entry 2 reads its key at slot 4 and its value at slot
        // 5.
        int offset = index + index;
        Object key = FlatKeyValueArray.getKeysAndValues(keyValueArray)[offset];
        // getClass() fails fast with NullPointerException on a null key, and the same happens for
        // the value below.
        key.getClass();
        Object value = FlatKeyValueArray.getKeysAndValues(keyValueArray)[offset + 1];
        value.getClass();
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return FlatKeyValueArray.getSize(this.backing);
    }
}
