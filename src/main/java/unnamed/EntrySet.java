/*
 * Presents a NodeMap as a Set of Map.Entry objects. Every mutation and the size are forwarded to
 * backingMap, so changes appear in both views. An entry matches only when its key maps to an equal
 * value.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class EntrySet extends AbstractSet {
    public final NodeMap backingMap;

    public EntrySet(NodeMap backingMap, EntrySetAccess access) {
        this.backingMap = backingMap;
    }

    @Override
    public final boolean add(Object o) {
        Map.Entry entry = (Map.Entry) o;
        // The put happens only when the exact pair is absent. An existing key with a different
        // value is overwritten, and the call returns true.
        if (!this.contains(entry)) {
            this.backingMap.put((Comparable) entry.getKey(), entry.getValue());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean contains(Object o) {
        Map.Entry entry = (Map.Entry) o;
        Object value = this.backingMap.get(entry.getKey());
        // Compares with == first, so two nulls match, then uses equals. When backingMap.get
        // returns null and the entry's value is null, the entry counts as present.
        return value == entry.getValue() || value != null && value.equals(entry.getValue());
    }

    @Override
    public final boolean remove(Object entry) {
        // The key is removed only if its current value also matches, so an entry with a stale
        // value leaves the map unchanged.
        if (this.contains(entry)) {
            this.backingMap.remove(((Map.Entry)entry).getKey());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this.backingMap, null);
    }
}
