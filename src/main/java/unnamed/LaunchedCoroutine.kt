package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class LaunchedCoroutine(
  parentContext: CoroutineContext,
  block: suspend CoroutineScope.() -> Unit,
) : BaseCoroutine(parentContext, active = false) {
  // Created up front; only started once the coroutine is started.
  @JvmField
  val continuation = block.createCoroutineUnintercepted(this, this)

  /**
   * Runs the continuation created at construction. Because the start is cancellable, a
   * cancellation before dispatch keeps the block from running.
   */
  override fun onStart() {
    continuation.startCoroutineCancellable(this)
  }
}
