package com.rensania.aiportrait.common.utils

import android.content.Context
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.materialApiBean.Detail
import kotlinx.coroutines.flow.Flow
import unnamed.BaseParams
import unnamed.FeatureType
import unnamed.JobHandle
import unnamed.JobState
import unnamed.ParamUtils
import unnamed.UploadChain

/**
 * The account numbers that the credit service's requests carry, as [ParamUtils] works them out.
 */
object HugFlowHelper {

    /** The subscription's credit account; null without a subscription. */
    suspend fun getNormalSubAccountNumber(): String? = ParamUtils.getNormalSubAccountNumber()

    /** The bought credit packs' account; null without one. */
    suspend fun getOverlayPackageAccountNumber(): String? = ParamUtils.getOverlayAccountNumber()

    /** Whether a result downloads as a subscriber's: accelerated and without the watermark. */
    suspend fun checkEligibility(): Boolean = ParamUtils.isSubscribe()

    // AI hug (viewmodel/hugVideo): the hug job and its extended video.

    /**
     * Uploads the photo at path and submits the hug template's job through the app's job chain:
     * its ComfyUI request, the photo as the config's input of type 0.
     */
    suspend fun generateWithPhotos(context: Context, detail: Detail, path: String): Flow<JobState> =
        UploadChain(path, detail, JobHandle("")).start(context)

    /**
     * The request that extends the finished job detail.jodId (with the user's prompt, if any):
     * posted to the feature's path beside the app's job paths,
     * /rizz/v1/android/vip|tourist/<feature> (ai-hug, ai-live-photo), vip or tourist as
     * BaseParams.init chooses for the user.
     */
    suspend fun buildRequest(context: Context, detail: CustomDetail, feature: FeatureType, extended: Boolean, path: String): BaseParams {
        val request = BaseParams.init(context, feature.name)
        request.cacheKey = "/rizz/v1/android/${if (request.vip) "vip" else "tourist"}/${feature.name.lowercase().replace('_', '-')}"
        request.params["job_id"] = detail.jodId.orEmpty()
        request.params["extended"] = extended
        detail.prompt?.let { request.params["prompt"] = it }
        request.params["user_mark"] = request.userMark!!
        return request
    }
}
