/*
 * Combines several loaders for one model. buildLoadData asks every loader that handles the model,
 * gathers their fetchers under a single key and wraps them in a MultiFetcher. The MultiFetcher
 * runs its fetchers one at a time and acts as their callback. A null result or a failure moves on
 * to the next index, and the last failure reaches the caller as a GlideException. Exception lists
 * come from a shared pool: they are taken in loadData and given back in cleanup.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link ModelLoader} that combines multiple {@link ModelLoader} instances into a single
 * {@link ModelLoader} that attempts to return the result of whichever ModelLoader succeeds first.
 *
 * @param <Model> The type of model that the model loaders can load data for.
 * @param <Data>  The type of data that the model loaders can decode resources from.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {

    public final List<ModelLoader<Model, Data>> loaders;
    public final Pools.Pool<List<Throwable>> listPool;

    public MultiModelLoader(
            @NonNull List<ModelLoader<Model, Data>> loaders, @NonNull Pools.Pool<List<Throwable>> listPool) {
        this.loaders = loaders;
        this.listPool = listPool;
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Returns true as soon as any loader handles the model, and false for an empty list.
        for (ModelLoader<Model, Data> loader : loaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options2 options) {
        SourceKey key = null;
        LoadData builtData;
        List<DataFetcher<Data>> fetchers = new ArrayList<>(loaders.size());
        // Loaders that don't handle the model, or that return null load data, add no fetcher. The
        // key is overwritten each time, so the key of the last non-null result is kept.
        for (int i = 0, size = loaders.size(); i < size; i++) {
            ModelLoader<Model, Data> modelLoader = loaders.get(i);
            if (modelLoader.handles(model)) {
                builtData = modelLoader.buildLoadData(model, width, height, options);
                if (builtData != null) {
                    key = builtData.sourceKey;
                    fetchers.add(builtData.fetcher);
                }
            }
        }
        // Returns null when no loader produced data; for example, two loaders that both return
        // null leave the fetcher list empty.
        return !fetchers.isEmpty() && key != null
                ? new LoadData<>(key, new MultiFetcher<>(fetchers, listPool))
                : null;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(loaders.toArray()) + '}';
    }

    public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {

        public final Pools.Pool<List<Throwable>> exceptionPool;
        public final List<DataFetcher<Data>> fetchers;

        public Priority priority;
        /**
         * Index of the fetcher that is running now; it only grows, from 0 up to fetchers.size() -
         * 1.
         */
        public int currentIndex;
        public DataCallback<? super Data> callback;
        @Nullable
        public List<Throwable> exceptions;
        public boolean isCancelled;

        public MultiFetcher(
                @NonNull List<DataFetcher<Data>> fetchers, @NonNull Pools.Pool<List<Throwable>> listPool) {
            this.exceptionPool = listPool;
            // At least one fetcher is required, since getDataClass and getDataSource read element
            // 0.
            NullChecks.checkNotEmpty(fetchers);
            this.fetchers = fetchers;
            currentIndex = 0;
        }

        @Override
        public void cancel() {
            isCancelled = true;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cancel();
            }
        }

        @Override
        public void onDataReady(@Nullable Data data) {
            // A null result counts as a miss and starts the next fetcher instead of reaching the
            // caller.
            if (data != null) {
                callback.onDataReady(data);
            } else {
                startNextOrFail();
            }
        }

        @Override
        @NonNull
        public Class<Data> getDataClass() {
            return fetchers.get(0).getDataClass();
        }

        public final void startNextOrFail() {
            if (isCancelled) {
                return;
            }
            // With three fetchers, failures at index 0 and index 1 start index 1 and index 2; a
            // failure at index 2 is reported to the callback.
            if (currentIndex < fetchers.size() - 1) {
                currentIndex++;
                loadData(priority, callback);
            } else {
                NullChecks.checkNotNull(exceptions);
                callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
            }
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            this.priority = priority;
            this.callback = callback;
            // A list is taken from the pool on every start, including each retry that
            // startNextOrFail begins.
            exceptions = exceptionPool.acquire();
            // This object, not the caller's callback, is passed on, so results and failures go
            // through onDataReady and onLoadFailed.
            fetchers.get(currentIndex).loadData(priority, this);

            // If a race occurred where we cancelled the fetcher before the actual load started, the
            // fetcher will not have had cancel called on it, so we need to check here and forward the
            // cancellation if necessary.
            if (isCancelled) {
                cancel();
            }
        }

        @Override
        public void cleanup() {
            // Returns the list to the pool and nulls the field, so a second cleanup does not
            // release it again.
            if (exceptions != null) {
                exceptionPool.release(exceptions);
            }
            exceptions = null;
            for (DataFetcher<Data> fetcher : fetchers) {
                fetcher.cleanup();
            }
        }

        @Override
        public void onLoadFailed(@NonNull Exception e) {
            // Requires loadData to have run first, since exceptions is only set there.
            NullChecks.checkNotNull(exceptions).add(e);
            startNextOrFail();
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            return fetchers.get(0).getDataSource();
        }
    }
}
