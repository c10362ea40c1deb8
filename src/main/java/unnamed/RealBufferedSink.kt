/*
 * Buffers writes in memory in front of a Sink and forwards them. Each write method checks that the
 * sink is open and appends to buffer. emitCompleteSegments then pushes only whole segments
 * downstream and leaves a partial tail buffered. emit pushes everything, flush also flushes the
 * wrapped sink, and close writes whatever remains before closing it.
 */
package unnamed

import java.nio.ByteBuffer

internal class RealBufferedSink(
  @JvmField val sink: Sink
) : BufferedSink {
  private var closed = false

  override val buffer = Buffer()
  /**
   * bufferView returns the same Buffer instance as buffer, not a copy.
   */
  override val bufferView: Buffer
    get() = this.buffer

  override fun writeByteString(byteString: TextEncoding): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeByteString(byteString)
    return emitCompleteSegments()
  }

  /**
   * Reads into the buffer in chunks of at most 8192 bytes until the source returns -1. It emits
   * whole segments after each chunk and returns the total bytes read.
   */
  override fun writeAll(source: Source): Long {
    var totalBytesRead = 0L
    while (true) {
      val readCount = source.read(buffer, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      emitCompleteSegments()
    }
    return totalBytesRead
  }

  override fun writeByte(b: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeByte(b)
    return emitCompleteSegments()
  }

  override fun writeInt(i: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeInt(i)
    return emitCompleteSegments()
  }

  override fun isOpen(): Boolean = !closed

  override fun emitCompleteSegments(): BufferedSink {
    check(!closed) { "closed" }
    // Only full segments are written, so small writes are batched. The partial last segment stays
    // until emit, flush or close.
    val byteCount = buffer.completeSegmentByteCount()
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  override fun writeShort(s: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShort(s)
    return emitCompleteSegments()
  }

  override fun writeUtf8(string: String): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string)
    return emitCompleteSegments()
  }

  override fun writeByteArray(source: ByteArray): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeByteArray(source)
    return emitCompleteSegments()
  }

  override fun writeDecimalLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeDecimalLong(v)
    return emitCompleteSegments()
  }

  override fun writeHexadecimalLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeHexadecimalLong(v)
    return emitCompleteSegments()
  }

  override fun emit(): BufferedSink {
    check(!closed) { "closed" }
    val byteCount = buffer.size
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    val result = buffer.write(source)
    // The returned count is what buffer.write reported, not anything from the downstream sink.
    emitCompleteSegments()
    return result
  }

  override fun write(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    emitCompleteSegments()
  }

  override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source, offset, byteCount)
    return emitCompleteSegments()
  }

  override fun flush() {
    check(!closed) { "closed" }
    if (buffer.size > 0L) {
      sink.write(buffer, buffer.size)
    }
    sink.flush()
  }

  override fun timeout(): Timeout {
    return sink.timeout()
  }

  override fun close() {
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown = try {
      if (buffer.size > 0L) {
        sink.write(buffer, buffer.size)
      }
      null
    } catch (e: Throwable) {
      e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      // The first failure wins, so a write error is rethrown in preference to a close error.
      if (thrown == null) thrown = e
    }

    // The sink is marked closed even when either step threw, so a repeat close returns at once and
    // does not touch the sink again.
    closed = true

    if (thrown != null) throw thrown
  }

  override fun toString() = "buffer($sink)"
}
