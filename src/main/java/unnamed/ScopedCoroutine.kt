package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

internal class ScopedCoroutine<T>(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : O88o8<T>(context, false) {

    /**
     * The body is created but not started; this object serves as both its receiver scope and
     * completion.
     */
    @JvmField
    val continuation = block.createCoroutineUnintercepted(this, this)

    // The body only runs once the coroutine is started.
    override fun onStart() {

        continuation.startCoroutineCancellable(this)
    }
}
