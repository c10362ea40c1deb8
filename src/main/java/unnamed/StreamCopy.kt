package unnamed

import java.io.InputStream
import java.io.OutputStream

/**
 * 流复制
 * @param inStream 源流
 * @param outStream 目标流
 * @param bufferSize 缓冲区大小
 * @return 返回复制字节数
 */
fun copyStream(inStream: InputStream, outStream: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // Neither stream is flushed or closed here; the caller owns both.
    val bytes = ByteArray(bufferSize)
    var totalBytes = 0L
    var bytesRead = inStream.read(bytes)
    // Only -1 ends the loop; a read of 0 bytes writes nothing and reads again.
    while (bytesRead >= 0) {
        outStream.write(bytes, 0, bytesRead)
        totalBytes += bytesRead
        bytesRead = inStream.read(bytes)
    }
    return totalBytes
}
