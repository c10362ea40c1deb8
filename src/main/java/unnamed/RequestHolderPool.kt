/*
 * Round-robin pool of pre-created request holders, cleared on each acquire.
 */
package unnamed

import java.util.ArrayDeque

internal class RequestHolderPool<P : RequestHolder>(size: Int, requestHolderFactory: () -> P) {

    private val pool = ArrayDeque((0 until size).map { requestHolderFactory() })

    fun clearAll() {
        pool.forEach { holder ->
            holder.clear()
        }
    }

    fun acquire(): P {
        val result = pool.poll()
        // Back at the tail, this holder recurs after size more acquires.
        pool.offer(result)
        result.clear()
        return result
    }
}
