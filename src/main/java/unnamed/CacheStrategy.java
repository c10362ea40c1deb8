/*
 * Abstract cache policy that adapts to options and says whether data is cacheable.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class CacheStrategy {
    @NonNull
    public abstract CacheStrategy withOptions(@NonNull Lifecycle2 options);

    public abstract boolean isDataCacheable();
}
