/*
 * A read-only entry set over an ImmutableMap, backed by an entries array and a size. Iteration and
 * array copying go through asList, which is an ImmutableEntryList built over this set. Membership
 * is checked by looking the key up in the map, not by scanning the array.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class ImmutableMapEntrySet extends ImmutableCollection {
    /**
     * Used only by contains to look up keys.
     */
    public final transient ImmutableMap map;

    public ImmutableMapEntrySet(ImmutableMap map, Object[] entries, int i, int size) {
      this.map = map;
      this.entries = entries;
      this.size = size;
    }

    /**
     * Read by other code through the static entriesOf, as size is through sizeOf.
     */
    public final transient Object[] entries;
    public final transient int size;

    @Override
    public final UnmodifiableListIterator listIterator2() {
      // Iteration starts at index 0 of the list view.
      return asList().listIterator(0);
    }

    protected boolean isPartialView() {
      throw new AbstractMethodError();
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
      if (object instanceof Map.Entry) {
        Map.Entry entry = (Map.Entry) object;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // Contains only when the map holds an equal, non-null value for the key. With the map
        // {a=1}, the entry (a,1) is contained, (a,2) is not, and an entry with a null value never
        // is.
        return value != null && value.equals(map.get(key));
      } else {
        // Anything other than a Map.Entry is never contained.
        return false;
      }
    }

    @Override
    public final Defaults createAsList() {
      return new ImmutableEntryList(this);
    }

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
      return asList().copyIntoArray(dst, offset);
    }

    public static int sizeOf(ImmutableMapEntrySet entrySet) {
      return entrySet.size;
    }

    public static Object[] entriesOf(ImmutableMapEntrySet entrySet) {
      return entrySet.entries;
    }

    @Override
    public final int size() {
      return this.size;
    }

    @Override
    public final Iterator iterator() {
      return asList().listIterator(0);
    }

}
