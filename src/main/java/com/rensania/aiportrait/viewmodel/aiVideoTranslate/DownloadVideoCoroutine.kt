/*
 * Downloads a file over HTTP in parallel byte ranges, each written into one shared file at its own
 * offset. A HEAD request gives the length. Small files are split into four ranges fetched
 * together; large files are split into 40 MiB chunks fetched one after another, each as four
 * parallel quarter ranges. isLoading is checked before each launch, so a stopped session issues no
 * further requests.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 协程类：下载视频分段（对应 startDownload 逻辑）
 */
class DownloadVideoCoroutine(
    private val videoUrl: String,
    private val model: AiVideoLinkDownlaodViewModel,
    private val onSuccess: () -> Unit,
    private val savePath: String,
    private val onError: () -> Unit,
) {
    /**
     * Sends a HEAD request for the size, then fetches parallel ranges into savePath. onSuccess
     * runs after every launched job joins, unless a segment called onError, which ends loading.
     */
    suspend fun run(scope: CoroutineScope) {
        try {
            val url = URL(videoUrl)
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            connection.setRequestMethod("HEAD")
            connection.setReadTimeout(60000)
            connection.setConnectTimeout(60000)
            connection.connect()
            val contentLength = connection.getContentLength()
            connection.disconnect()

            // Four-way split when a quarter is under 40 MiB, that is, for files under 160 MiB.
            // Example: length 100 gives segmentSize 25 and ranges 0-24, 25-49, 50-74 and 75-100;
            // the last range ends at contentLength, so it takes the remainder of the division.
            val segmentSize = contentLength / 4
            if (segmentSize < 40 * 1024 * 1024) {
                val tasks = mutableListOf<Job>()
                for (i in 0 until 4) {
                    val start = i * segmentSize
                    val end = if (i == 3) contentLength else (i * segmentSize + segmentSize) - 1
                    // A stopped session returns here without calling onSuccess or onError.
                    if (!model.isLoading.value) return
                    tasks.add(
                        scope.launch(Dispatchers.IO) {
                            RetryChunkCoroutine(
                                model,
                                videoUrl,
                                start,
                                end,
                                i,
                                savePath,
                                onError
                            ).run()
                        }
                    )
                }
                tasks.joinAll()
            } else {
                // Large path: chunkCount is contentLength divided by 40 MiB, rounded down.
                // Example: 170 MiB gives 4 chunks, and the last chunk's fourth segment runs from
                // 150 MiB to contentLength, so it also covers the 10 MiB beyond 160 MiB.
                val chunkSize = 40 * 1024 * 1024
                val chunkCount = contentLength / chunkSize
                ("开始下载一共" + chunkCount + " 块")
                for (i in 0 until chunkCount) {
                    val tasks = mutableListOf<Job>()
                    for (j in 0 until 4) {
                        val start = i * chunkSize + (chunkSize / 4) * j
                        var end = start + (chunkSize / 4) - 1
                        if (i == chunkCount - 1) {
                            if (j == 3) {
                                end = contentLength
                            }
                        }
                        if (!model.isLoading.value) return
                        // The launched block captures this val rather than the var end.
                        val segmentEnd = end
                        tasks.add(
                            scope.launch(Dispatchers.IO) {
                                DownloadChunkCoroutine(
                                    model,
                                    videoUrl,
                                    start,
                                    segmentEnd,
                                    i,
                                    savePath,
                                    onError,
                                    j
                                ).run()
                            }
                        )
                    }
                    // Chunks run strictly in sequence: the next chunk's four segments start only
                    // after all of this chunk's segments have finished.
                    tasks.joinAll()
                }
            }
            // A failed segment's onError has ended loading, so the incomplete file goes no further.
            if (!model.isLoading.value) return
            onSuccess.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                ReportFailureCoroutine(onError).run()
            }
        }
    }
}
