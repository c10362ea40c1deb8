/*
 * Wraps another Source and passes each read, timeout and close call straight to it, so a subclass
 * overrides only the calls it changes.
 */
package unnamed

import java.io.IOException

abstract class ForwardingSource(
    @get:JvmName("delegate") val delegate: Source
) : Source {

    fun _deprecated_delegate(): Source = delegate

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

    override fun timeout(): Timeout = delegate.timeout()

    @Throws(IOException::class)
    override fun close() = delegate.close()

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
