/*
 * Observer that finishes a job once its result download reports back. On success it logs a timing
 * event, marks the history row completed with the result URL and posts both on the completion bus.
 * On failure it marks the row failed and posts the job id on the error bus. Database writes and
 * bus posts run in a fresh Main-scope coroutine, while the handle string is set at once.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.rensania.aiportrait.model.networkBean.TaskModel
import com.rensania.aiportrait.room.HistoryData
import com.rensania.flowbus.FlowBus
import com.blankj.utilcode.util.ConvertUtils.byte2FitMemorySize as formatFileSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DownloadCallback(
    private val context: Context,
    private val handle: JobHandle<String>,
    private val data: HistoryData,
    private val model: TaskModel,
    private val country: String,
    private val completed: HistoryData,
    private val dao: HistoryDao
) : (JobState) -> Unit {

    override fun invoke(result: JobState) {
        when (result) {
            is JobState.Success -> {
                val traceInfo: Bundle = Bundle()
                var duration: Double = 0.0
                val file = File(data.oldImage)
                // Timing fields are filled only while the original image file exists; otherwise
                // the event is sent with an empty bundle. Example: queue_duration 12 and
                // ai_handle_duration 30 give 42.0, and TimePerMB is 42 * 1024 = 43008 formatted as
                // a byte size.
                if (file.isFile && file.exists()) {
                    duration = model.queue_duration?.toDouble() ?: 0.0
                    duration += model.ai_handle_duration?.toDouble() ?: 0.0
                    val per = formatFileSize(duration.toLong() * 1024)
                    traceInfo.putString("Time", "$duration")
                    traceInfo.putString("TimePerMB", per)
                    traceInfo.putString("Time_Country", "${duration}_${country}")
                }
                Event.event(context, "Portrait_Download_Finish", traceInfo)

                LogWriter.append("download succeed :${result.resultUrl}")
                CoroutineScope(Dispatchers.Main).launch {
                    completed.apply {
                        state = 2
                        imageUrl = result.resultUrl
                    }.let { dao.updateHistory(it) }
                    FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED")
                        .postMain(FlowBus.EventWrapper<String>().apply {
                            key = model.jobId
                            value = result.resultUrl
                        })
                }
                // Set before the launched coroutine runs its update, so handle observers can see
                // onDownloadFinish before the row shows state 2.
                handle.value = "onDownloadFinish"
            }
            is JobState.Failure -> {
                handle.value = "onDownloadFailure"
                CoroutineScope(Dispatchers.Main).launch {
                    dao.updateHistory(completed.apply { state = 3 })
                    FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR")
                        .postMain(model.jobId!!)
                }
                LogWriter.append("download error :${result.message} ${result.code}")
            }
        }
    }
}
