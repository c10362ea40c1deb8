package com.rensania.aiportrait.common.utils

import android.content.Context
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.BabyJobRequest
import unnamed.BaseParams
import unnamed.GenerationResult
import unnamed.JobHandle
import unnamed.JobState
import unnamed.ParamUtils
import unnamed.UploadState
import unnamed.UploadStepUtils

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
    suspend fun uploadBaby(context: Context, mother: String, father: String, sliderValue: Float, gender: Int, detail: CustomDetail, first: Boolean): BabyJobRequest {
        val params = BaseParams.init(context, "AiBaby")
        params.cacheKey = "/rizz/v1/android/${if (params.vip) "vip" else "tourist"}/ai-baby"
        params.params["similarity"] = sliderValue
        params.params["gender"] = gender
        return BabyJobRequest(mother, father, params)
    }

    suspend fun startGeneration(context: Context, mother: String, father: String, sliderValue: Float, gender: Int, detail: CustomDetail, first: Boolean): BabyJobRequest =
        uploadBaby(context, mother, father, sliderValue, gender, detail, first)
    // AI music
    /** A new music request, which AiMusicViewModel fills and MusicFlowFactory submits. */
    fun buildGenerationResult(context: Context): GenerationResult = GenerationResult()

    // AI video translate
    /**
     * The translate job's submit: the network check, the video's upload to the object storage,
     * then the job through the app's client to the subscriber's or the free user's path, as
     * [BaseParams.init] tells them apart, with the target language, the mode, where the video came
     * from and its length in seconds; the account (user_unique) pays the job's credits. One result:
     * Success with the job id, or Failure with the refusal's code.
     */
    fun uploadAndGenerate(context: Context, videoPath: String, language: Int, mode: Int, source: Int, duration: Long): Flow<UploadState> = flow {
        val handle = JobHandle("")
        val params = BaseParams.init(context, "VideoTranslate")
        params.cacheKey = if (params.vip) "/rizz/v1/android/vip/ai-video-trans" else "/rizz/v1/android/tourist/ai-video-trans"
        params.taskId = videoPath
        var state = UploadStepUtils.checkNetwork(context, params, handle)
        if (JobState.isSuccess(state)) state = UploadStepUtils.oSSUpload(context, params, handle)
        if (JobState.isSuccess(state)) {
            params.params["video_url"] = params.inputImage ?: ""
            params.params["language"] = language
            params.params["mode"] = mode
            params.params["source"] = source
            params.params["video_duration"] = duration
            params.params["user_unique"] = DataHelper.getOrCreateUuid(context)
            state = UploadStepUtils.getShowUrlByHandlerType(params, handle)
        }
        emit(
            when (state) {
                is JobState.New -> UploadState.Success(state.jobId)
                is JobState.Failure -> UploadState.Failure(state.code, state.message)
                else -> UploadState.Failure(null, null)
            }
        )
    }
}
