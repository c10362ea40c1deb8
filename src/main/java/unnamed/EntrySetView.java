/*
 * Presents a map's entries as a set backed by an entry array. Size comes from the stored count,
 * and membership is checked by looking the key up in the map. Iteration and array copying both go
 * through the list view that createAsList builds.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

/** Set view over a map's entries, backed by an entry array. */
public final class EntrySetView extends BaseImmutableSet {
  public final transient BaseImmutableMap map;
  public final transient int size;
  public final transient Object[] entries;

  public EntrySetView(BaseImmutableMap map, Object[] entries, int start, int size) {
    this.map = map;
    this.entries = entries;
    this.size = size;
    
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final boolean contains(@CheckForNull final Object paramObject1) {
    if (paramObject1 instanceof Map.Entry) {
      Map.Entry localEntry = (Map.Entry) paramObject1;
      Object key = localEntry.getKey();
      Object value = localEntry.getValue();
      // An entry with a null value is never reported as contained; otherwise the map's value for
      // the key must equal it, so entry (k, v) matches only when map.get(k) equals v.
      return (value != null) && (value.equals(this.map.get(key)));
    }
    return false;
  }
  
  @Override
  public final Iterator iterator() {
    return asList().listIterator(0);
  }

  @Override
  public final BaseImmutableList createAsList() {
    return new ImmutableEntryList2(this);
  }

  @Override
  public final int copyIntoArray(Object dst[], int length) {
    return asList().copyIntoArray(dst, length);
  }

  public static int getSize(EntrySetView esv) {
    return esv.size;
  }
  
  public static Object[] getEntries(EntrySetView esv) {
    return esv.entries;
  }
  
  
}
