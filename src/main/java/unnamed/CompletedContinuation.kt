package unnamed

/**
 * Record of a resumed continuation's result plus its cancellation handlers. As a data class it can
 * be copied with cancelCause filled in.
 */
internal data class CompletedContinuation(
    @JvmField
    val result: Any?,
    @JvmField
    val cancelHandler: MainDispatcherBase? = null,
    @JvmField
    val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField
    val idempotentResume: Any? = null,
    @JvmField
    val cancelCause: Throwable? = null
) {
    /**
     * Derived only from cancelCause: a non-null cause means cancelled.
     */
    val cancelled: Boolean
        get() = cancelCause != null

    /**
     * Invokes [cancelHandler] and/or [onCancellation] with the specified [cause].
     */

    fun invokeHandlers(continuation: CoroutineListener<*>, cause: Throwable) {
        // If there's a [cancelHandler], call it first.
        cancelHandler?.let { continuation.callCancelHandler(it, cause) }
        // Similarly [onCancellation] should be invoked whether or not there's a [cancelHandler].
        onCancellation?.let { continuation.callOnCancellation(it, cause) }
    }
}
