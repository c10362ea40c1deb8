package unnamed;

import java.util.Iterator;

/**
 * An {@link Iterable} whose iterator comes from {@link EmptyIterators#getEmptyIterator()}.
 */
public final class IteratorSource implements Iterable {
    @Override
    public final Iterator iterator() {
        // Every call returns whatever getEmptyIterator gives; this class holds no elements.
        return EmptyIterators.getEmptyIterator();
    }
}
