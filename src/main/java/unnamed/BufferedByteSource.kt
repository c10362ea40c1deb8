/*
 * Declares a buffered byte source that is both a Source and a java.nio ReadableByteChannel.
 * Callers can read it through typed methods, through an InputStream or through the channel's read.
 * The interface fixes only signatures, so how bytes are buffered, what each read consumes and when
 * IOException is thrown depend on the implementation.
 */
package unnamed

import java.io.IOException
import java.nio.channels.ReadableByteChannel

interface BufferedByteSource : Source, ReadableByteChannel {
    /**
     * Buffer appears both as this return type and as the sink of readFully(sink, byteCount), while
     * readAll writes into any Sink.
     */
    fun buffer(): Buffer
    fun peek(): BufferedByteSource
    @Throws(IOException::class)
    fun exhausted(): Boolean
    @Throws(IOException::class)
    fun require(byteCount: Long)
    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean
    @Throws(IOException::class)
    fun skip(byteCount: Long)
    @Throws(IOException::class)
    fun readByte(): Byte
    @Throws(IOException::class)
    fun readShort(): Short
    @Throws(IOException::class)
    fun readInt(): Int
    @Throws(IOException::class)
    fun readLong(): Long
    @Throws(IOException::class)
    fun readDecimalLong(): Long
    @Throws(IOException::class)
    fun readHexadecimalUnsignedLong(): Long
    @Throws(IOException::class)
    fun readByteString(): ByteString
    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString
    @Throws(IOException::class)
    fun select(options: Options): Int
    @Throws(IOException::class)
    fun readByteArray(): ByteArray
    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray
    @Throws(IOException::class)
    fun readFully(sink: ByteArray)
    @Throws(IOException::class)
    fun readFully(sink: Buffer, byteCount: Long)
    @Throws(IOException::class)
    fun readAll(sink: Sink): Long
    @Throws(IOException::class)
    fun readUtf8LineStrict(): String
    @Throws(IOException::class)
    fun readUtf8LineStrict(limit: Long): String
    @Throws(IOException::class)
    fun readString(charset: java.nio.charset.Charset): String
    @Throws(IOException::class)
    fun rangeEquals(offset: Long, bytes: ByteString): Boolean
    /**
     * Exposes the same bytes as a java.io.InputStream for APIs that take a stream.
     */
    fun inputStream(): java.io.InputStream
}
