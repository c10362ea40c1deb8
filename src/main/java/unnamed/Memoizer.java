/*
 * Wraps a supplier so its value is computed at most once, on the first successful get, using
 * double-checked locking on a volatile field. Later calls return the cached value.
 */
package unnamed;

public final class Memoizer {

    public interface LazySupplier<T> {
        T get();
    }

    public static <T> LazySupplier<T> memoize(LazySupplier<T> supplier) {
        return new LazySupplier<T>() {
            public volatile T value;

            @Override
            public T get() {
                // The unlocked null check is the fast path; the second check inside the lock stops
                // two racing threads from both calling the supplier.
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = NullChecks.requireNonNull(supplier.get());
                        }
                    }
                }
                return value;
            }
        };
    }
}
