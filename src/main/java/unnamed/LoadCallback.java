/*
 * Callback contract for a resource load, with one method for a ready resource and its data source,
 * one for failure, and a result accessor.
 */
package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface LoadCallback {
    void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);

    void onLoadFailed(GlideException e);

    Object getResult();
}
