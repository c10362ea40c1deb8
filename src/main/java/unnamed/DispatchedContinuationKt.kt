/*
 * Resumes a continuation in cancellable mode. A DispatchedContinuation takes one of three paths.
 * It is handed to its dispatcher when dispatch is needed, or queued on the thread's unconfined
 * event loop if that loop is already running. Otherwise it is resumed inline on the current
 * thread, inside a use-count bracket, with its thread context installed. Any other continuation is
 * resumed directly with the given result.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Marker token value, kept distinct from real results by identity.
 */
val UNDEFINED = ResumeToken("UNDEFINED")

@JvmField
val REUSABLE_CLAIMED = ResumeToken("REUSABLE_CLAIMED")

fun <T> Continuation<T>.resumeCancellableWith(
    mResult: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null,
) {
    when (this) {
        is DispatchedContinuation -> {
            // The state is built once from the result and the cancellation handler. It serves as
            // the pending state on the queued paths and is passed to cancelCompletedResult on the
            // cancelled path.
            val state = toState(mResult, onCancellation)
            when {
                dispatcher.isDispatchNeeded(context) -> {
                    // The pending state and resume mode are stored before dispatch, because the
                    // dispatcher receives only this continuation and no separate result.
                    pendingState = state
                    // cancellable resume mode
                    resumeMode = 1
                    dispatcher.dispatch(context, this)
                }
                else -> {
                    BuildConfig.assertUnconfined()
                    val eventLoop = ThreadLocalEventLoop.eventLoop
                    when {
                        // If an unconfined loop is already active on this thread, the continuation
                        // is queued on it instead of being resumed nested inside that loop.
                        eventLoop.isUnconfinedLoopActive -> {
                            pendingState = state
                            resumeMode = 1
                            eventLoop.dispatchUnconfined(this)
                        }
                        else -> {
                            // This use count is paired with the decrement in the finally block
                            // below, so it is released even when resumption throws.
                            eventLoop.incrementUseCount(true)
                            try {
                                val job = context[Job]
                                when {
                                    // An inactive job overrides the supplied result. The
                                    // continuation is resumed with the job's cancellation
                                    // exception, and the prepared state is handed to
                                    // cancelCompletedResult.
                                    job != null && !job.isActive -> {
                                        val cause = job.getCancellationException()
                                        cancelCompletedResult(state, cause)
                                        resumeWith(Result.failure(cause))
                                    }
                                    else -> {
                                        val uContinuation = continuation
                                        val countOrElement = this.countOrElement
                                        val context = uContinuation.context
                                        // NO_THREAD_ELEMENTS means nothing was installed, so no
                                        // undispatched completion is tracked and uCont stays null.
                                        val oldValue = updateThreadContext(context, countOrElement)
                                        val uCont = when {
                                            oldValue !== NO_THREAD_ELEMENTS ->
                                                updateUndispatchedCompletion(uContinuation, context, oldValue)
                                            else -> null
                                        }
                                        try {
                                            continuation.resumeWith(mResult)
                                        } finally {
                                            // The old context is restored when there is no tracked
                                            // completion, or when that completion reports through
                                            // clearContext that this frame should restore it.
                                            if (uCont == null || uCont.clearContext()) {
                                                restoreThreadContext(context, oldValue)
                                            }
                                        }
                                    }
                                }
                                // process unconfined events queued during resumption
                                while (eventLoop.processUnconfinedEvent()) {
                                }
                            } catch (e: Throwable) {
                                // Any throwable from the resume or from draining queued events is
                                // passed to handleFatalException, not rethrown to the caller.
                                handleFatalException(e, null)
                            } finally {
                                eventLoop.decrementUseCount(true)
                            }
                        }
                    }
                }
            }
        }
        else -> resumeWith(mResult)
    }
}
