/*
 * Collects a flow of task-status lists on the caller's coroutine. Each list goes to a
 * TattooStatusHandler built from the stored job details and the given scope. The handler cancels
 * that scope once the job ends in error, NSFW or completion.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.networkBean.TaskModelList
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class TattooFlowCoroutine(
    private val flow: Flow<TaskModelList>,
    private val viewModel: AiTattooViewModel,
    private val uuid: String?,
    private val context: Context,
    private val requestId: String?,
    private val savePath: String,
    private val loadingModel: LoadingModel,
    private val pathPair: Pair<String, String>,
    private val type: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        flow.collect(TattooStatusHandler(viewModel, uuid, context, requestId, savePath, loadingModel, pathPair, type, scope))
    }
}
