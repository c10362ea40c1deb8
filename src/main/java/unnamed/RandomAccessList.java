/*
 * WrappedList variant that only adds the RandomAccess marker and passes each constructor argument
 * straight to the superclass.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends WrappedList implements RandomAccess {

    public RandomAccessList(BaseMultimap multimap, Object key, List delegate, WrappedParent parent) {
        super(multimap, key, delegate, parent);
    }
}
