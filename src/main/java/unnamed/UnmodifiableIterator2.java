/*
 * Base iterator whose remove always throws, so subclasses supply only hasNext and next.
 */
package unnamed;

import java.util.Iterator;

public abstract class UnmodifiableIterator2<E> implements Iterator<E> {

    @Deprecated
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

}
