/*
 * Adds extension functions that open files, streams and sockets as a Source or Sink through JvmIo,
 * with newSink taking append defaulting to false. It also adds CommonIo buffering wrappers, a
 * blackhole sink and an Android getsockname error check.
 */
package unnamed

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

fun File.sourceFile(): Source = JvmIo.sourceFile(this)

fun File.newSink(append: Boolean = false): Sink = JvmIo.newSink(this, append)

fun InputStream.source(): Source = JvmIo.source(this)

fun Socket.source(): Source = JvmIo.source(this)

fun File.sinkFile(): Sink = JvmIo.sinkFile(this)

fun OutputStream.sink(): Sink = JvmIo.sink(this)

fun Socket.sink(): Sink = JvmIo.sink(this)

fun Sink.buffer(): BufferedSink = CommonIo.buffer(this)

fun blackhole(): Sink = CommonIo.blackhole()

fun Source.buffer(): BufferedSource = CommonIo.buffer(this)

fun AssertionError.isAndroidGetsocknameError(): Boolean = JvmIo.isAndroidGetsocknameError(this)
