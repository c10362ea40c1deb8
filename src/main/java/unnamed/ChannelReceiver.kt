/*
 * Contract for suspending receipt, iteration and cancellation with a nullable cause over elements
 * of E.
 */
package unnamed

import java.util.concurrent.CancellationException

internal interface ChannelReceiver<out E> {
    suspend fun receive(): ReceiveResult<E>

    fun iterator(): SuspendingIterator<E>

    fun cancel(cause: CancellationException?)
}
