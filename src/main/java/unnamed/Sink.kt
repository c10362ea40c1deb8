/*
 * Declares a closeable, flushable destination that accepts byteCount bytes from a Buffer2 per
 * write and exposes a Timeout.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException

interface Sink : Closeable, Flushable {
    @Throws(IOException::class)
    override fun close()
    @Throws(IOException::class)
    fun write(source: Buffer2, byteCount: Long)
    @Throws(IOException::class)
    override fun flush()
    fun timeout(): Timeout
}
