/*
 * Polls the job-status endpoint for one job id, emits each decoded TaskModelList to the collector
 * and waits two seconds between requests. The loop has no exit condition, so it runs until the
 * collecting coroutine is cancelled or a call outside the try throws.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.network.gson.BaseResult
import kotlinx.coroutines.delay
import com.blankj.utilcode.util.GsonUtils
import unnamed.SingletonClient as NetworkClient
import kotlinx.coroutines.flow.FlowCollector as PlaybackFlowCollector
import unnamed.ApiResultHelper as ResponseChecker

class TattooJobStatusPoller(
    private val uuid: String?,
) {
    suspend fun run(collector: PlaybackFlowCollector<TaskModelList>) {
        while (true) {
            val req = NetworkClient.getInstance().newRequest("https://backend.example", false)
            val parameters = mutableMapOf<String, Any>()
            // A null uuid still sends a one-element list holding null.
            parameters["job_ids"] = listOf(uuid)
            val baseResult: BaseResult? = NetworkClient.getInstance().postData(req, "/api/v2/job-status", parameters)
            if (ResponseChecker.isSuccess(baseResult)) {
                try {
                    // The data is turned back into a JSON tree and read again as TaskModelList. A
                    // decode error, or an exception thrown by the collector's emit, is printed and
                    // polling goes on.
                    val taskModelList = GsonUtils.getGson().fromJson(
                        GsonUtils.getGson().toJsonTree(baseResult?.getData()),
                        TaskModelList::class.java,
                    )
                    collector.emit(taskModelList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            delay(2000L)
        }
    }
}
