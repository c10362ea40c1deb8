/*
 * Set view of a map's keys: contains, isEmpty and size read the map at call time, so later changes
 * to the map show through.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public class MapKeySet extends SafeSet {
    public final Map map;

    public MapKeySet(Map map) {
        // A null map fails here with NullPointerException rather than on first use.
        Objects.requireNonNull(map);
        this.map = map;
    }

    @Override
    public final boolean contains(@CheckForNull Object key) {
        return map.containsKey(key);
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public Iterator iterator() {
        throw null;
    }
}
