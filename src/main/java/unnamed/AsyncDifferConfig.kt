package unnamed

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T>(mainThreadExecutor: Executor?, backgroundThreadExecutor: Executor, diffCallback: DiffUtil.ItemCallback<T?>) {
    val mainThreadExecutor: Executor?
    val backgroundExecutor: Executor

    /**
     * The [DiffUtil.ItemCallback] associated with this async differ.
     *
     * @return the item callback used to calculate list differences and answer item sameness
     * queries.
     */
    val diffCallback: DiffUtil.ItemCallback<T?>

    /**
     * Builder for [AsyncDifferConfig].
     *
     * @param <T> Type of items in the `List` that will be processed.
     */
    class Builder<T>(
        /**
         * Required callback, defines item details, and whether items are the same or
         * contents are the same.
         */
        private val mDiffCallback: DiffUtil.ItemCallback<T?>) {
        // Stays null unless set. The config then carries a null main-thread executor.
        private var mMainThreadExecutor: Executor? = null

        // Falls back to a shared pool of two threads when not set
        private var backgroundThreadExecutor: Executor? = null

        /**
         * Creates a [AsyncDifferConfig] with the given parameters.
         *
         * @return A new AsyncDifferConfig.
         */
        fun build(): AsyncDifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                synchronized(LOCK) {
                    // The lock ensures concurrent builds without an executor create a single pool.
                    // That pool is shared by every Builder, whatever T is.
                    if (defaultExecutor == null) {
                        // These two threads are never shut down here. They live as long as the
                        // process.
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = defaultExecutor
            }
            return AsyncDifferConfig<T>(mMainThreadExecutor, backgroundThreadExecutor!!, mDiffCallback)
        }

        companion object {
            private val LOCK = Any()
            private var defaultExecutor: Executor? = null
        }
    }

    init {
        this.mainThreadExecutor = mainThreadExecutor
        this.backgroundExecutor = backgroundThreadExecutor
        this.diffCallback = diffCallback
    }
}
