/*
 * The key set of a multimap whose map values are collections. Lookups, equality and hashing go
 * straight to the map's key set. Removals also lower the owner's total size.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class KeySetView extends MapKeySet {
    public final BaseMultimap owner;

    public KeySetView(BaseMultimap baseMultimap, Map map) {
        super(map);
        this.owner = baseMultimap;
    }

    @Override
    public final void clear() {
        // Removes entries through this view's own iterator rather than map.clear(), so each
        // removal passes through OwnerIterator.
        Iterators.clear(iterator());
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        return object == this || map.keySet().equals(object);
    }

    @Override
    public final int hashCode() {
        return map.keySet().hashCode();
    }

    @Override
    public final Iterator iterator() {
        final Iterator iterator = map.entrySet().iterator();
        return new OwnerIterator(this, iterator);
    }

    @Override
    public final boolean remove(@CheckForNull Object object) {
        // Example: a key holding 3 values is removed, its collection is emptied and the owner's
        // total is lowered by 3, and the method returns true. A key mapped to an empty collection
        // is removed but returns false.
        Collection remove = (Collection) map.remove(object);
        if (remove != null) {
            int size = remove.size();
            remove.clear();
            BaseMultimap.decrementTotalSize(owner, size);
            if (size > 0) {
                return true;
            }
        }
        return false;
    }
}
