/*
 * Logs the job id, which prints as null unless the job is JobResponse.New, then hands startTime to
 * the view model's markFinishTime.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import unnamed.LogWriter as AppLogger
import kotlinx.coroutines.CoroutineScope
import unnamed.JobState as JobResponse

class TattooJobIdLogger(
    private val job: JobResponse,
    private val viewModel: AiTattooViewModel,
    private val startTime: Long,
) {
    suspend fun run(scope: CoroutineScope) {
        AppLogger.append("Tattoo  jodId: ${(job as? JobResponse.New)?.jobId}")
        viewModel.markFinishTime(startTime)
    }
}
