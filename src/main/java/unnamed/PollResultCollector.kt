/*
 * Collects the results of one UploadChain run inside the poll loop. A New result means the job was
 * accepted: its id is stored in the detail, in the chain's seed map and in a new history row, and
 * the job is queued for status polling. A Failure puts the chain back on readyQueue, releases its
 * pending slot and resources, reports the failure and restarts the loop.
 */
package unnamed

import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.room.DataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class PollResultCollector(
    private val upload: UploadChain,
    private val scope: CoroutineScope
) : FlowCollector<JobState> {

    override suspend fun emit(value: JobState) {
        when (value) {
            is JobState.New -> {
                LogWriter.append("jobId:${value.jobId}")
                value.params?.detail?.jodId = value.jobId
                // Keyed by the detail's index; a null index or job id throws here.
                upload.secondDetail?.seedJodIdList?.put(value.params?.detail?.index!!, value.jobId!!)
                HistoryData(
                    0,
                    null,
                    upload.path,
                    System.currentTimeMillis(),
                    0,
                    value.jobId!!,
                    value.params!!.getDetailJson(),
                    0,
                    value.params.detail?.typeId!!
                ).let {
                    DataBase.getInstance(AIPortraitAPP.instance!!).getHistoryDao().insertHistory(it)
                    // Clearing running lets the start call below launch a loop instead of
                    // returning early.
                    if (AIPollUtils.readyQueue.size == 0 || AIPollUtils.pollQueue.size == 0) AIPollUtils.apply { running = false }
                    "initEvent: 提交成功${value.jobId}"
                    // Queued with the chain's loadingState, so status updates from setDataBase
                    // reach that handle.
                    AIPollUtils.pollQueue.add(Pair(value.jobId, upload.loadingState))
                    AIPollUtils.start(scope)
                }
            }

            is JobState.Failure -> {
                // Put the chain back so the poll loop picks it up again
                AIPollUtils.readyQueue.add(upload)
                if (AIPollUtils.readyQueue.size == 0 || AIPollUtils.pollQueue.size == 0) AIPollUtils.apply { running = false }
                --AIPollUtils.pendingCount
                val title = AppUtils.toSlug(value.job?.detail?.title?.translate?.en)
                val type = if (value.job?.detail?.isVipTemp() == true) "Y" else "N"
                ParamUtils.releaseUsedResources(value.job?.detail!!)
                // With slug s, a non-VIP template gives Portrait_N_s.
                val eventName = "Portrait_${type}_${title}"
                EventReporter.reportPortraitResult(
                    AIPortraitAPP.instance!!,
                    eventName,
                    value.code!!
                )
                AIPollUtils.start(scope)
                "error ${value.code}:${value.message}"
                LogWriter.append("AI poll error  ${value.code}:${value.message}")
            }
        }
    }
}
