/*
 * Fetches one byte range with an HTTP Range header and writes it into the shared output file at
 * the same offset, so parallel ranges fill one file. Reading stops early once isLoading turns
 * false, which still ends as a normal finish.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

class RangeDownloadCoroutine(
    private val videoUrl: String,
    private val start: Int,
    private val end: Int,
    private val savePath: String,
    private val model: AiVideoLinkDownlaodViewModel,
    private val chunkIndex: Int,
    private val chunkSegmentIndex: Int,
) {
    suspend fun run() {
        val url = URL(videoUrl)
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        // Range ends are inclusive, so bytes=0-24 asks for 25 bytes.
        val rangeValue = "bytes=$start-$end"
        connection.setRequestProperty("Range", rangeValue)
        // Both timeouts are 300000 ms, five minutes.
        connection.setReadTimeout(300000)
        connection.setConnectTimeout(300000)
        // connect() sits outside runCatching, so a failed connection throws straight to the
        // caller.
        connection.connect()
        // Read and write errors are caught here and rethrown, so they also reach onError.
        runCatching {
            val total = end - start
            val inputStream: InputStream = connection.getInputStream()
            inputStream.use {
                // Each range opens its own handle in rw mode, which creates the file if needed;
                // seeking to start puts the bytes at their final position.
                val randomAccessFile: RandomAccessFile = RandomAccessFile(savePath, "rw")
                randomAccessFile.use {
                    randomAccessFile.seek(start.toLong())
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    var totalBytesRead = 0
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        randomAccessFile.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead
                        if (!model.isLoading.value) {
                            break
                        }
                    }
                    inputStream.close()
                    randomAccessFile.close()
                }
            }
        }.onSuccess {
            connection.disconnect()
            val message = "下载完成第" + chunkIndex + " 块 第" + chunkSegmentIndex + " 片"
        }.onFailure { e ->
            connection.disconnect()
            val message = "下载失败第" + chunkIndex + " 块 第" + chunkSegmentIndex + " 片"
            throw e
        }
    }
}
