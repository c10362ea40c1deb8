package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Queue;

/**
 * A class that can cache and retrieve objects using a model key, width, and height.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the cached object.
 */
public class ModelCache<A, B> {
  /**
   * Keys stored here belong to the cache until eviction hands them back to the shared pool.
   */
  public final LruCache2<ModelKey<A>, B> cache;

  /**
   * Creates a cache with the specified max size for the internal LRU cache.
   *
   * @param size The maximum size of the cache.
   */
  public ModelCache(long size) {
    cache =
        new LruCache2<ModelKey<A>, B>(size) {
          @Override
          public void onItemEvicted(@NonNull ModelKey<A> key, @Nullable B item) {
            // Only the key is recycled; the evicted item is left as it is.
            key.release();
          }
        };
  }

  /**
   * Returns an item from the cache for this model or null if no such item exists.
   *
   * @param model The model to retrieve the cached object for. Different sizes of the same model
   *     are stored as separate items.
   * @param width The width the item was cached for.
   * @param height The height the item was cached for.
   */
  @Nullable
  public B get(A model, int width, int height) {
    // The lookup key is only needed for this call, so it goes straight back to the pool. The key
    // the cache holds is a different instance.
    ModelKey<A> key = ModelKey.obtain(model, width, height);
    B result = cache.get(key);
    key.release();
    return result;
  }

  /**
   * Adds an item to the cache for this model with the given size.
   *
   * @param model The model the item should be cached for.
   * @param width The width the item is cached for.
   * @param height The height the item is cached for.
   * @param item The item to cache.
   */
  public void put(A model, int width, int height, B item) {
    ModelKey<A> key = ModelKey.obtain(model, width, height);
    // The key is kept by the cache and goes back to the pool when it is evicted.
    cache.put(key, item);
  }

  @VisibleForTesting
  public static final class ModelKey<A> {
    /**
     * Shared by every cache and thread, so every poll and offer is synchronized on the queue
     * itself.
     */
    public static final Queue<ModelKey<?>> keyPool = ObjectsUtil.createQueue(0);

    public int width;
    public int height;
    public A model;

    public static <A> ModelKey<A> obtain(A model, int width, int height) {
      ModelKey<A> result;
      synchronized (keyPool) {
        result = (ModelKey<A>) keyPool.poll();
      }
      if (result == null) {
        result = new ModelKey<>();
      }
      // A pooled key still has the fields of its last use until init overwrites all three.
      result.init(model, width, height);
      return result;
    }

    public final void init(A model, int width, int height) {
      this.model = model;
      this.width = width;
      this.height = height;
    }

    public void release() {
      synchronized (keyPool) {
        keyPool.offer(this);
      }
    }

    @Override
    public boolean equals(Object o) {
      // The model is compared with equals and hashed below, so a null model throws
      // NullPointerException here and in hashCode.
      return o instanceof ModelKey
          && width == ((ModelKey<?>) o).width
          && height == ((ModelKey<?>) o).height
          && model.equals(((ModelKey<?>) o).model);
    }

    @Override
    public int hashCode() {
      // Example: height 2 and width 3 give 31 * 2 + 3 = 65, then 65 * 31 plus the model hash.
      int result = height;
      result = 31 * result + width;
      result = 31 * result + model.hashCode();
      return result;
    }
  }
}
