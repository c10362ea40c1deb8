/*
 * Presents a wrapped map's values as a collection: size, emptiness, membership and clear go
 * straight to the map, and iteration wraps the map's entry iterator in ValueIterator. Each removal
 * method first tries AbstractCollection's iterator-based version and, if that throws
 * UnsupportedOperationException, falls back to removing matching keys through the map itself.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * A view of a map's values; removals write through to the map.
 */
public final class MapValuesCollection extends AbstractCollection {
  public final Map map;

  public MapValuesCollection(Map map) {
    this.map = map;
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    
    final Iterator entryIterator = this.map.entrySet().iterator();
    return new ValueIterator(entryIterator);
  }

  @Override
  public final boolean contains(@CheckForNull Object o) {
    return map.containsValue(o);
  }

  @Override
  public final boolean removeAll(Collection collection) {
    // Checked up front so a null argument throws even when the map is empty and nothing would be
    // examined.
    Objects.requireNonNull(collection);
    try {
      return super.removeAll(collection);
    } catch (UnsupportedOperationException e) {
      // Fallback: collect keys whose value is in the argument, then remove them via keySet; for
      // example {a=1, b=2, c=1} with [1] removes a and c and returns true.
      Set<Object> toRemove = new HashSet<>();
      for (Object o : map.entrySet()) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
        if (collection.contains(entry.getValue())) {
          toRemove.add(entry.getKey());
        }
      }
      return map.keySet().removeAll(toRemove);
    }
  }

  @Override
  public final boolean retainAll(Collection collection) {
    Objects.requireNonNull(collection);
    try {
      return super.retainAll(collection);
    } catch (UnsupportedOperationException e) {
      // Keys whose value appears in the argument are kept; every other key is dropped through
      // keySet().retainAll.
      Set<Object> toRetain = new HashSet<>();
      for (Object o : map.entrySet()) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
        if (collection.contains(entry.getValue())) {
          toRetain.add(entry.getKey());
        }
      }
      return map.keySet().retainAll(toRetain);
    }
  }

  @Override
  public final void clear() {
    map.clear();
  }

  @Override
  public final boolean remove(@CheckForNull Object o) {
    try {
      return super.remove(o);
    } catch (UnsupportedOperationException e) {
      // Removes only the first entry whose value matches, and returns right after map.remove so
      // the entry-set loop never continues over a modified map.
      for (Object o2 : map.entrySet()) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o2;
        if (NullSafeEquality.nullSafeEquals(o, entry.getValue())) {
          map.remove(entry.getKey());
          return true;
        }
      }
      return false;
    }
  }
}
