package com.rensania.aiportrait.common.utils

import android.content.Context
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import unnamed.UploadJobRequest
import unnamed.BaseParams
import unnamed.GenerationResult
import com.rensania.aiportrait.model.materialApiBean.Detail
import kotlinx.coroutines.flow.Flow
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

    // AI baby: the request of a baby job (BabySelectScreen's generate, and make-again on its result page)
    /**
     * The baby job of the two parents' photos, likeness (the slider, 0 the mother's side, 1 the
     * father's) and gender, on the subscriber's or the tourist's path as [BaseParams.init] chooses
     * for this user. The photos are checked and uploaded when [UploadFlowBuilder] runs it. detail
     * and first (the screen's own generate, or make-again) don't change the request.
     */
    suspend fun uploadBaby(context: Context, mother: String, father: String, sliderValue: Float, gender: Int, detail: CustomDetail, first: Boolean): UploadJobRequest {
        val params = BaseParams.init(context, "AiBaby")
        params.cacheKey = "/rizz/v1/android/${if (params.vip) "vip" else "tourist"}/ai-baby"
        params.params["similarity"] = sliderValue
        params.params["gender"] = gender
        return UploadJobRequest(mapOf("mother_img" to mother, "father_img" to father), params)
    }

    suspend fun startGeneration(context: Context, mother: String, father: String, sliderValue: Float, gender: Int, detail: CustomDetail, first: Boolean): UploadJobRequest =
        uploadBaby(context, mother, father, sliderValue, gender, detail, first)
    // AI music
    /** A new music request, which AiMusicViewModel fills and MusicFlowFactory submits. */
    fun buildGenerationResult(context: Context): GenerationResult = GenerationResult()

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

    // AI live photo: the request of a live photo job (the prompt dialog's generate)
    /**
     * The live photo job of photo (a picture file) moving as prompt asks (empty for none), on the
     * subscriber's or the tourist's path as [BaseParams.init] chooses for this user; the photo is
     * checked and uploaded as photo_img when [UploadFlowBuilder] runs it.
     */
    suspend fun fetchResult(context: Context, photo: String, prompt: String?): UploadJobRequest {
        val params = BaseParams.init(context, "AiLivePhoto")
        params.cacheKey = "/rizz/v1/android/${if (params.vip) "vip" else "tourist"}/ai-live-photo"
        params.params["prompt"] = prompt.orEmpty()
        return UploadJobRequest(mapOf("photo_img" to photo), params)
    }
}
