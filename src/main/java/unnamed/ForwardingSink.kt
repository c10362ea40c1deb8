/*
 * Passes write, flush, timeout and close straight to the wrapped delegate sink, so a subclass
 * overrides only the calls it needs to intercept; toString reports the subclass name and the
 * delegate.
 */
package unnamed

import java.io.IOException

/**
 * A [Sink] which forwards calls to another.
 */
abstract class ForwardingSink(@get:JvmName("delegate") val delegate: Sink) : Sink {
  /** Returns [delegate]. */
  fun _deprecated_delegate(): Sink = delegate

  @Throws(IOException::class)
  override fun write(source: Buffer2, byteCount: Long) {
    delegate.write(source, byteCount)
  }

  @Throws(IOException::class)
  override fun flush() {
    delegate.flush()
  }

  override fun timeout() = delegate.timeout()

  @Throws(IOException::class)
  override fun close() {
    delegate.close()
  }

  override fun toString() = "${javaClass.simpleName}($delegate)"
}
