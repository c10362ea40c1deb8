/*
 * Downloads one of the four ranges of the small-file path with a single call to
 * downloadVideoSuspend, leaving chunkSegmentIndex at its default of 0.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

/**
 * 协程类：不分块时下载单个分段
 */
class RetryChunkCoroutine(
    private val model: AiVideoLinkDownlaodViewModel,
    private val videoUrl: String,
    private val start: Int,
    private val end: Int,
    private val chunkIndex: Int,
    private val savePath: String,
    private val onError: () -> Unit,
) {
    suspend fun run() {
        AiVideoLinkDownlaodViewModel.downloadVideoSuspend(
            model, videoUrl, start, end, chunkIndex, savePath, onError
        )
    }
}
