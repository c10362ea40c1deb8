/*
 * Recycles objects: acquire reuses a queued instance or creates one, and release returns it for
 * reuse.
 */
package unnamed;

import java.util.Queue;

public abstract class ObjectPool<T extends Callback> {
    public final Queue<T> pool = ObjectsUtil.createQueue(20);

    public void release(T resource) {
        // Caps the queue at 20; extra released objects are dropped.
        if (pool.size() < 20) {
            pool.offer(resource);
        }
    }

    public T acquire() {
        T result = pool.poll();
        return result == null ? create() : result;
    }

    public abstract T create();
}
