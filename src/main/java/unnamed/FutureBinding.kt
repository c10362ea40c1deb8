/*
 * Registers a FutureCancelHandler wrapping the future to run when the continuation is cancelled.
 */
package unnamed

import java.util.concurrent.Future

fun bindFuture(cancellable: CancellableContinuation<*>, future: Future<*>) {
    cancellable.invokeOnCancellation(FutureCancelHandler(future))
}
