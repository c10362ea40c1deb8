package unnamed;

import java.lang.ref.WeakReference;

/**
 * Lazy initialised wrapper for {@link ByteSource} that defers
 * computation of {@link #getBytes()} and caches it to a {@link WeakReference}.
 */
public abstract class CachedBytes extends ByteSource {

    /**
     * A shared empty reference makes the first getBytes call compute the bytes.
     */
    public static final WeakReference<byte[]> EMPTY = new WeakReference<>(null);

    public WeakReference<byte[]> cache = EMPTY;

    public CachedBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        // Locking stops concurrent callers from computing twice while the cache is empty.
        synchronized (this) {
            byte[] bytes = cache.get();

            if (bytes == null) {
                bytes = computeBytes();
                // Held weakly, so the bytes may be collected and recomputed later; the local keeps
                // them alive until returned.
                cache = new WeakReference<>(bytes);
            }

            return bytes;
        }
    }

    public abstract byte[] computeBytes();
}
