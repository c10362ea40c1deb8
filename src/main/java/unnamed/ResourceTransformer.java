/*
 * Converts a Resource of Z into a Resource of R using the given options, and may return null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceTransformer<Z, R> {
    @Nullable
    Resource<R> transform(@NonNull Resource<Z> resource, @NonNull Options2 options2);
}
