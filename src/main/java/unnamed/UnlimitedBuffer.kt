package unnamed

/**
 * Channel buffer that reports itself as both always empty and always full.
 */
internal open class UnlimitedBuffer<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractBuffer<E>(onUndeliveredElement) {
    /**
     * These flags are final and fixed at true, so subclasses cannot change how the buffer reports
     * itself.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = true
    final override val isBufferFull: Boolean get() = true
}
