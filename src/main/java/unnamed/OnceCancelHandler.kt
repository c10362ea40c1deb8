/*
 * Wraps a cancellation callback so that it runs at most once, even when handleCancel is called
 * repeatedly or from several threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

public class OnceCancelHandler(
    @JvmField internal val onCancellation: (Throwable?) -> Unit
) : CancelHandler() {
    @Volatile
    private var _invoked = 0

    override fun handleCancel(cause: Throwable?) {
        // The atomic swap from 0 to 1 lets only the first caller through, and that caller's cause
        // is the one passed on.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1))
            onCancellation(cause)
    }

    companion object {
        private val INVOKED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler::class.java, "_invoked")
    }
}
