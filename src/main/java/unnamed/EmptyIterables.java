/*
 * Hands out one shared empty iterator and one shared empty iterable, each created once in the
 * static block, so every call returns the same instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterables {
    public static final Iterable EMPTY_ITERABLE;
    public static final Iterator EMPTY_ITERATOR;

    static {
        EMPTY_ITERATOR = new EmptyIterator();
        EMPTY_ITERABLE = new EmptyIterable();
    }

    public static Iterable getEmptyIterable() {
        return EmptyIterables.EMPTY_ITERABLE;
    }

    public static Iterator getEmptyIterator() {
        return EmptyIterables.EMPTY_ITERATOR;
    }
}
