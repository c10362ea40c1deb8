/*
 * Wraps one quarter-chunk segment of the large-file path as a suspend call, forwarding every
 * field, including chunkSegmentIndex, to downloadVideoSuspend, which writes the range into
 * savePath.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

/**
 * 协程类：下载单个分段
 */
class DownloadChunkCoroutine(
    private val model: AiVideoLinkDownlaodViewModel,
    private val videoUrl: String,
    private val start: Int,
    private val end: Int,
    private val chunkIndex: Int,
    private val savePath: String,
    private val onError: () -> Unit,
    private val chunkSegmentIndex: Int,
) {
    suspend fun run() {
        AiVideoLinkDownlaodViewModel.downloadVideoSuspend(
            model, videoUrl, start, end, chunkIndex, savePath, onError, chunkSegmentIndex
        )
    }
}
