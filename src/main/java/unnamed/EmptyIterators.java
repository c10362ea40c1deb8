/*
 * Exposes one shared Iterator and one shared Iterable through static getters, so callers reuse
 * these instances instead of allocating new ones.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterators {
    public static Iterable getEmptyIterable()
    {
        return EMPTY_ITERABLE;
    }


    public static final Iterator EMPTY_ITERATOR = new EmptyIterator();
    /**
     * Both fields are set during class initialization, before either getter can be called from
     * outside the class.
     */
    public static final Iterable EMPTY_ITERABLE = new IteratorSource();

    public static Iterator getEmptyIterator()
    {
        return EMPTY_ITERATOR;
    }
}
