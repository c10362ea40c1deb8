/*
 * Declares a cancellable continuation that adds cancellation handlers, try-resume calls with an
 * optional idempotent key and an Any? result, completeResume taking a token, and resumption with a
 * dispatcher or a cancellation callback.
 */
package unnamed

public interface CancellableContinuation<in T> : Continuation<T> {

    public fun invokeOnCancellation(handler: (Throwable?) -> Unit)

    /**
     * The idempotent key defaults to null, so callers may omit it.
     */
    public fun tryResume(value: T, idempotent: Any? = null): Any?

    public fun tryResumeWithException(exception: Throwable): Any?

    public fun tryResumeWithCancellation(value: T, idempotent: Any?, onCancellation: ((Throwable) -> Unit)?): Any?

    public fun completeResume(token: Any)

    public val isActive: Boolean

    public fun resume(token: T, onCancellation: ((cause: Throwable) -> Unit)?)

    public fun resumeUndispatched(dispatcher: CoroutineDispatcher, value: T)
}
