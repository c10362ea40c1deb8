/*
 * Describes a source that may supply an input stream and a fetch source, and must always supply a
 * cache key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

public interface DataSource2 {
    @Nullable
    InputStream getStream();

    @NonNull
    String getCacheKey();

    @Nullable
    MaterialItemState.Fetch.Source getFetchSource();
}
