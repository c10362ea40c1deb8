package unnamed

/**
 * Holds one value and hands each value set afterwards to its listener, on the thread that sets it.
 * There is one listener at a time: observe replaces the previous one, and observe(null) removes it.
 * Registering does not replay the current value.
 */
class JobHandle<T>(value: T) {
    private var listener: ((T) -> Unit)? = null

    /**
     * Download retries made with this handle; the downloader counts and resets it.
     */
    var retryCount = 0

    var progress = 0

    var value: T = value
        set(value) {
            field = value
            listener?.invoke(value)
        }

    fun observe(listener: ((T) -> Unit)?) {
        this.listener = listener
    }
}
