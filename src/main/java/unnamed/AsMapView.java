/*
 * Presents a multimap as a map from each key to its value collection, with the collections held in
 * a backing map. Reads go through the backing map and hand out collections wrapped by the
 * multimap. Writes also keep the multimap's running total size in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class AsMapView extends ViewCachingMap {

    public final transient Map map;
    public final BaseMultimap multimap;

    public AsMapView(BaseMultimap baseMultimap, Map asMap) {
        multimap = baseMultimap;
        map = asMap;
    }

    @Override
    public final void clear() {
        // When this view sits on the multimap's own backing map, one multimap clear resets
        // everything at once; otherwise entries are removed one by one through an iterator over
        // this view.
        if (map == BaseMultimap.backingMap(multimap)) {
            multimap.clear();
        } else {
            Iterators.clear(new AsMapIterator(this));
        }
    }

    @Override
    public final boolean containsKey(@CheckForNull Object obj) {
        return SafeMaps.containsKey(map, obj);
    }

    @Override
    public final Set createEntrySet() {
        return new BackingMapEntrySet(this);
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        // Equality and hash code both come from the backing map, so this view compares equal to
        // any map with the same key-to-collection entries.
        return this == obj || map.equals(obj);
    }

    @CheckForNull
    @Override
    public final Object get(@CheckForNull Object obj) {
        // A key with no entry gives null; a present key gives its collection wrapped by the
        // multimap, so later multimap changes show through it.
        Collection collection = (Collection) SafeMaps.get(map, obj);
        if (collection == null) {
            return null;
        } else {
            return multimap.wrapCollection(obj, collection);
        }
    }

    @Override
    public final int hashCode() {
        return map.hashCode();
    }

    @Override
    public final Set keySet() {
        return multimap.keySet();
    }

    @CheckForNull
    @Override
    public final Object remove(@CheckForNull Object obj) {
        Collection collection = (Collection) map.remove(obj);
        if (collection == null) {
            return null;
        } else {
            // The removed values are copied into a new collection before the stored one is
            // cleared, so the caller gets a detached snapshot. The multimap's total size drops by
            // the removed count, e.g. 3 for a key holding three values.
            Collection collection1 = multimap.createCollection();
            collection1.addAll(collection);
            BaseMultimap.reduceTotalSize(multimap, collection.size());
            collection.clear();
            return collection1;
        }
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final String toString() {
        return map.toString();
    }
}
