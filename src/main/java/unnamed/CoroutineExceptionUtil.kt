package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * If the installed handler itself throws, both exceptions are combined and passed to the uncaught
 * path.
 */
fun CoroutineContext.handleException(e: Throwable) {
    try {
        get(CoroutineExceptionHandler)?.let {
            it.handleException(this, e)
            return
        }
    } catch (t: Throwable) {
        handleUncaughtCoroutineException(this, e.combineExceptions(t))
        return
    }
    // No handler installed in this context
    handleUncaughtCoroutineException(this, e)
}

// Wraps the handler's own failure and keeps the original exception as suppressed
fun Throwable.combineExceptions(e: Throwable): Throwable {
    // The same instance is not wrapped, because addSuppressed rejects self-suppression.
    if(this === e) return this
    return RuntimeException("Exception while trying to handle coroutine exception", e).apply {
        addSuppressed(this@combineExceptions)
    }
}
