package unnamed;

import java.util.Iterator;

import javax.annotation.CheckForNull;

/**
 * Key set of an indexed immutable map: membership and size come from the map, while order,
 * iteration and array copies come from the key list.
 */
public final class ImmutableMapKeyList extends IndexedImmutableSet {

    public final transient IndexedImmutableMap map;
    public final transient ImmutableList list;

    public ImmutableMapKeyList(IndexedImmutableMap map, ImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return map.get(obj) != null;
    }

    @Override
    public final int copyIntoArray(Object[] objArr, int i) {
        return list.copyIntoArray(objArr, i);
    }

    @Override
    public final Iterator iterator() {
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        return map.size();
    }
}
