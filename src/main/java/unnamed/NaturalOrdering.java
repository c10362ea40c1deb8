package unnamed;

import java.io.Serializable;

/**
 * An ordering that uses the natural order of the values. The ordering throws a {@link
 * NullPointerException} when passed a null parameter.
 */
@SuppressWarnings("unchecked")
public final class NaturalOrdering extends Ordering<Comparable<?>> implements Serializable {
    private static final long serialVersionUID = 0L;
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public int compare(Comparable<?> left, Comparable<?> right) {
        Preconditions4.checkNotNull(left);
        Preconditions4.checkNotNull(right);
        // The raw cast lets any two Comparables reach compareTo, so unrelated types fail there.
        return ((Comparable) left).compareTo(right);
    }

    @Override
    public <S extends Comparable<?>> Ordering<S> reverse() {
        // Returns the shared reverse singleton instead of wrapping this ordering.
        return (Ordering<S>) ReverseNaturalOrdering.INSTANCE;
    }

    // Keeps the singleton on deserialization
    private Object readResolve() {
        // Without this, deserializing would create a second instance besides INSTANCE.
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }


}
