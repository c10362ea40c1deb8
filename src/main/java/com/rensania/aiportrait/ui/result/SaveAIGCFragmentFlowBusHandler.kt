/*
 * Reacts to a finished job id by loading its history record, decoding the stored detail JSON and
 * finding the fragment's face entry with the same parsed config id. It may show the error popup,
 * then always passes the detail, the job id as path, and the match, which may be null, to the path
 * update.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import kotlinx.coroutines.withContext
import unnamed.AiPhotoMapper
import com.blankj.utilcode.util.GsonUtils
import unnamed.CoroutineScopes

/**
 * SaveAIGCFragment 的 FlowBus JobId 处理逻辑提取类。
 */
internal class SaveAIGCFragmentFlowBusHandler(
    private val activity: FragmentActivity,
    private val jobId: String,
    private val fragment: SaveAIGCFragment,
) {
    suspend operator fun invoke() {
        val history = DataBase.getInstance(activity).getHistoryDao().getHistoryByJobId(jobId)
        val detail = GsonUtils.getGson().fromJson(history?.detail, Detail::class.java)
        val face = fragment.faceDetectResultLazy.find {
            AiPhotoMapper.parseId(it.config) == AiPhotoMapper.parseId(detail.config)
        }
        // The popup appears only when the parsed config id equals the fragment's templateList and
        // the detail is not a seed; the path update below runs either way.
        if (AiPhotoMapper.parseId(detail.config) == fragment.templateList && !detail.isSeed) {
            withContext(CoroutineScopes.scope) {
                SaveAIGCFragmentErrorToast(activity, fragment)()
            }
        }
        withContext(CoroutineScopes.scope) {
            SaveAIGCFragmentPathUpdate(fragment, detail, jobId, face)()
        }
    }
}
