package unnamed;

import androidx.annotation.NonNull;

/**
 * Builds a {@link ModelLoader} for a pair of types.
 */
public interface LoaderFactory<T, Y> {
    /**
     * Called with the shared multiFactory; it must return a non-null loader.
     */
    @NonNull
    ModelLoader<T, Y> build(@NonNull MultiModelLoaderFactory multiFactory);
}
