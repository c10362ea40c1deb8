/*
 * Wraps an Executor as a CoroutineDispatcher, reusing a DispatcherExecutor's existing dispatcher
 * instead.
 */
package unnamed

import java.util.concurrent.Executor

fun Executor.asCoroutineDispatcher(): CoroutineDispatcher {
    return (this as? DispatcherExecutor)?.dispatcher ?: ExecutorCoroutineDispatcherImpl(this)
}
