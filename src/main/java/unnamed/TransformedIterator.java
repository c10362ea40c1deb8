package unnamed;

import java.util.Iterator;

/**
 * Implementation of an {@link Iterator} that transparently expands each element of the backing
 * iterator into a single value of the type expected by clients of this iterator.
 *
 * <p>Each element in the backing iterator is transformed by {@link #transform}.
 *
 * @param <F> type of elements in the backing iterator
 * @param <T> type of our "transformed" view's elements
 */
public abstract class TransformedIterator<F, T> implements Iterator<T> {
	/**
	 * Every call goes through to this iterator. Elements are transformed lazily, once per next()
	 * call, and nothing is cached.
	 */
	public final Iterator<? extends F> source;

	public TransformedIterator(Iterator<? extends F> source) {
		this.source = Preconditions4.checkNotNull(source);
	}

	public abstract T transform(F from);

	@Override
	public final boolean hasNext() {
		return source.hasNext();
	}

	@Override
	public final T next() {
		return transform(source.next());
	}

	@Override
	public final void remove() {
		// Removing through the transformed view removes the element from the source.
		source.remove();
	}
}
