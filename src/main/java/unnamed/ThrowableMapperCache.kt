/*
 * Caches one throwable mapper per exception class under a read-write lock, with the class keys
 * held weakly.
 */
package unnamed

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

internal object ThrowableMapperCache : ThrowableMapperSource() {
    private val lock = ReentrantReadWriteLock()
    private val cache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable>()

    override fun mapperFor(c: Class<out Throwable>): (Throwable) -> Throwable {
        val readLock = lock.readLock()
        // Lookups that hit the cache share the read lock, so they do not shut each other out.
        readLock.withLock {
            val mapper = cache[c]
            if (mapper != null) return mapper
        }
        return lock.write {
            // getOrPut checks again under the write lock, so two threads that both miss create
            // only one mapper.
            cache.getOrPut(c) {
                ThrowableMappers.create(c)
            }
        }
    }
}
