/*
 * Suspend wrapper that calls onError; DownloadVideoCoroutine runs it on the main dispatcher.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

/**
 * 协程类：报告下载失败
 */
class ReportFailureCoroutine(
    private val onError: () -> Unit,
) {
    suspend fun run() {
        onError()
    }
}
