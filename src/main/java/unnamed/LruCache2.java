/*
 * Size-bounded cache that evicts least recently used entries. The LinkedHashMap runs in access
 * order, so each get or put moves a key to the end and the head is the stalest entry. trimToSize
 * removes from the head until the running total fits, reporting each removal to onItemEvicted.
 * getSize and onItemEvicted are subclass hooks; by default every item weighs 1, so size counts
 * entries.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {

    public final Map<T, Entry<Y>> map = new LinkedHashMap<T, Entry<Y>>(100, 0.75f, true);
    public final long initialMaxSize;
    public long maxSize;
    public long size;

    public LruCache2(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    public final void trimToMaxSize() { trimToSize(maxSize); }

    public int getSize(@Nullable Y item) { return 1; }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final int itemSize = getSize(item);
        // An item as large as the whole limit or larger is never stored: it is reported as evicted
        // at once and null is returned, leaving any existing entry for the key untouched.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

            if (item != null) { size += itemSize; }

        @Nullable final Entry<Y> old = map.put(key, item == null ? null : new Entry<>(item, itemSize));
        if (old != null) {
            size -= old.size;
            // Replacing a key subtracts the old weight; the old value is reported evicted only
            // when it differs from the new one.
            if (!old.value.equals(item)) { onItemEvicted(key, old.value); }
        }
        trimToMaxSize();

        return old != null ? old.value : null;
    }

    @Nullable
    public synchronized Y remove(@NonNull T key) {
        // Explicit removal adjusts size but does not call onItemEvicted.
        Entry<Y> entry = map.remove(key);
        if (entry == null) { return null; }
        size -= entry.size;
        return entry.value;
    }

    public void onItemEvicted(@NonNull T key, @Nullable Y item) {}

    /** Clears all items from the cache. */
    public void evictAll() { trimToSize(0); }

    public synchronized void trimToSize(long size) {
        Map.Entry<T, Entry<Y>> last;
        Iterator<Map.Entry<T, Entry<Y>>> cacheIterator;
        // Example: a limit of 3 with default weights holds three keys; a fourth put makes size 4,
        // so the head entry is removed and size returns to 3.
        while (this.size > size) {
            cacheIterator = this.map.entrySet().iterator();
            last = cacheIterator.next();
            final Entry<Y> toRemove = last.getValue();
            this.size -= toRemove.size;
            final T key = last.getKey();
            cacheIterator.remove();
            onItemEvicted(key, toRemove.value);
        }
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        Entry<Y> entry = map.get(key);
        return entry != null ? entry.value : null;
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }

    public synchronized long getMaxSize() { return maxSize; }
}
