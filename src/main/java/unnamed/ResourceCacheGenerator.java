/*
 * Looks in the disk cache for an already transformed resource and starts loading it when one is
 * found. startNext pairs each cache key with each registered resource class, builds a
 * ResourceCacheKey and looks it up; on a hit it tries the model loaders for the cached file until
 * one starts a fetch, whose callbacks go to the FetcherReadyCallback. The index fields persist
 * between calls, so a later startNext resumes where the last one stopped.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    public File cacheFile;
    public final DataFetcherGenerator.FetcherReadyCallback cb;
    public SourceKey currentKey;
    public final DecodeHelper<?> helper;
    public volatile ModelLoader.LoadData<?> loadData;
    public int modelLoaderIndex;
    public List<ModelLoader<File, ?>> modelLoaders;
    public ResourceCacheKey resourceCacheKey;
    /**
     * Starts at -1 so the first increment in startNext selects class 0.
     */
    public int resourceIndex = -1;
    public int sourceIdIndex;

    public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback fetcherReadyCallback) {
        this.helper = helper;
        this.cb = fetcherReadyCallback;
    }

    @Override
    public boolean startNext() {
        EventRecorder.recordEvent("ResourceCacheGenerator.startNext");
        try {
            List<SourceKey> sourceIds = this.helper.getCacheKeys();
            boolean z = false;
            if (sourceIds.isEmpty()) {
                return false;
            }
            // With no registered resource classes, a File transcode target simply leaves nothing
            // to look up here; any other target has no load path and fails.
            List classes = this.helper.getRegisteredResourceClasses();
            if (classes.isEmpty()) {
                if (File.class.equals(this.helper.getTranscodeClass())) {
                    return false;
                }
                throw new IllegalStateException("Failed to find any load path from " + this.helper.getModelClass() + "" + this.helper.getTranscodeClass());
            }
            while (true) {
                if (this.modelLoaders != null && hasModelLoadersRemaining()) {
                    this.loadData = null;
                    // Loaders are tried in order, and one is used only if it builds load data and
                    // the helper has a load path for its fetcher's data class; the index advances
                    // before each try, so a later call continues after the loader that started.
                    while (!z && hasModelLoadersRemaining()) {
                        List<ModelLoader<File, ?>> list = this.modelLoaders;
                        int i = this.modelLoaderIndex;
                        this.modelLoaderIndex = i + 1;
                        this.loadData = list.get(i).buildLoadData(this.cacheFile, this.helper.getWidth(), this.helper.getHeight(), this.helper.getOptions());
                        if (this.loadData != null && this.helper.hasLoadPath(this.loadData.fetcher.getDataClass())) {
                            this.loadData.fetcher.loadData(this.helper.getPriority(), this);
                            z = true;
                        }
                    }
                    return z;
                }
                int nextResourceIndex = this.resourceIndex + 1;
                this.resourceIndex = nextResourceIndex;
                // Classes are the inner index and cache keys the outer one: with 2 keys and 3
                // classes the pairs visited are (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), after
                // which the key index reaches 2 and the method returns false.
                if (nextResourceIndex >= classes.size()) {
                    int nextSourceIdIndex = this.sourceIdIndex + 1;
                    this.sourceIdIndex = nextSourceIdIndex;
                    if (nextSourceIdIndex >= sourceIds.size()) {
                        return false;
                    }
                    this.resourceIndex = 0;
                }
                SourceKey sourceKey = sourceIds.get(this.sourceIdIndex);
                Class cls = (Class) classes.get(this.resourceIndex);
                Transformation transformation = this.helper.getTransformation(cls);
                this.resourceCacheKey = new ResourceCacheKey(this.helper.getArrayPool(), sourceKey, this.helper.getSignature(), this.helper.getWidth(), this.helper.getHeight(), transformation, cls, this.helper.getOptions());
                File file = this.helper.getDiskCache().get(this.resourceCacheKey);
                this.cacheFile = file;
                // A miss leaves the previous model loader list in place, but that list is already
                // exhausted, so the loop moves on to the next pair.
                if (file != null) {
                    this.currentKey = sourceKey;
                    this.modelLoaders = this.helper.getModelLoaders(file);
                    this.modelLoaderIndex = 0;
                }
            }
        } finally {
            // Runs on every exit, including the exception above, so each recordEvent is paired
            // with a reset.
            EventRecorder.reset();
        }
    }

    public final boolean hasModelLoadersRemaining() {
        return this.modelLoaderIndex < this.modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once into a local so the null check and the cancel act on the
        // same value even if startNext replaces it concurrently.
        ModelLoader.LoadData<?> loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object obj) {
        this.cb.onDataFetcherReady(this.currentKey, obj, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.resourceCacheKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        this.cb.onDataFetcherFailed(this.resourceCacheKey, e, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }
}
