/*
 * Entry-set view over an AsMapView. Membership checks go to the entry set of the view's underlying
 * map, and a removal clears every value for the entry's key in the backing multimap. Iteration is
 * handed to an AsMapEntryIterator over the same view, so the set keeps no state of its own besides
 * that reference.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

public final class BackingMapEntrySet extends MapEntrySet {
    public final AsMapView backingMap;

    public BackingMapEntrySet(AsMapView backingMap) {
      this.backingMap = backingMap;
    }

    @Override
    public final Map map() {
      return backingMap;
    }

    @Override
    public final boolean contains(@CheckForNull Object o) {
      Collection collection = backingMap.map.entrySet();
      Objects.requireNonNull(collection);
      // Incompatible or null arguments are treated as absent.
      try {
        return collection.contains(o);
      } catch (ClassCastException | NullPointerException e) {
        return false;
      }
    }

    @Override
    public final Iterator iterator() {
      return new AsMapEntryIterator(backingMap);
    }

    @Override
    public final boolean remove(@CheckForNull Object o) {
      if (!contains(o)) {
        return false;
      }
      // The cast is reached only after contains returned true, so o is an entry found in the
      // underlying map.
      Map.Entry e = (Map.Entry) o;
      MapBasedMultimap.removeValuesForKey(backingMap.multimap, e.getKey());
      return true;
    }
  }
