/*
 * Helpers over MapFieldLite values passed in as plain Objects; mergeMaps merges a second map into
 * the first.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapUtils {
    public static final Object mergeMaps(Object obj, Object obj2) {
        MapFieldLite map = (MapFieldLite) obj;
        MapFieldLite other = (MapFieldLite) obj2;
        // An empty source map returns the first map as it is.
        if (!other.isEmpty()) {
            // A map that is not mutable is swapped for the result of mutableCopy() before merging,
            // and that result is what gets returned.
            if (!map.isMutable()) {
                map = map.mutableCopy();
            }
            map.mergeFrom(other);
        }
        return map;
    }

    public static final int compareFirstEntry(int i, Object obj, Object obj2) {
        MapFieldLite map = (MapFieldLite) obj;
        MapEntryLite entryType = (MapEntryLite) obj2;
        // An empty map gives 0.
        if (!map.isEmpty()) {
            Iterator it = map.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry next = (Map.Entry) it.next();
                next.getKey();
                next.getValue();
                // Non-empty maps are not supported here.
                throw null;
            }
        }
        return 0;
    }
}
