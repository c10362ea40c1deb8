package com.rensania.aiportrait.common.utils

import android.content.Context
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import unnamed.UploadJobRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.AiPhotoMapper
import unnamed.BaseParams
import unnamed.GenerationResult
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.FeatureType
import unnamed.JobHandle
import unnamed.JobState
import android.app.Application
import unnamed.ObjremJob
import unnamed.ParamUtils
import unnamed.UploadChain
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
    suspend fun uploadBaby(context: Context, mother: String, father: String, sliderValue: Float, gender: Int, detail: CustomDetail, first: Boolean): UploadJobRequest {
        val params = BaseParams.init(context, "AiBaby")
        params.cacheKey = FeatureType.AI_BABY.jobPath(params.vip)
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

    /** A pose template's job (fun type 19): its pose is in the template's workflow, so it goes up as [generateWithPhotos]. */
    suspend fun generateWithPose(context: Context, detail: Detail, path: String): Flow<JobState> =
        generateWithPhotos(context, detail, path)

    /** A job that goes on from the finished job [jobId] (fun type 16): its request names that job, and nothing is uploaded. */
    suspend fun generateWithJob(context: Context, detail: Detail, path: String, jobId: String): Flow<JobState> {
        val request = hugRequest(context, FeatureType.AI_HUG, jobId)
        return flow { emit(UploadStepUtils.getShowUrlByHandlerType(request, JobHandle(""))) }
    }

    /**
     * The request that extends the finished job detail.jodId (with the user's prompt, if any):
     * posted to the feature's path beside the app's job paths,
     * /rizz/v1/android/vip|tourist/<feature> (ai-hug, ai-live-photo), vip or tourist as
     * BaseParams.init chooses for the user.
     */
    suspend fun buildRequest(context: Context, detail: CustomDetail, feature: FeatureType, extended: Boolean, path: String): BaseParams {
        val request = hugRequest(context, feature, detail.jodId.orEmpty())
        request.params["extended"] = extended
        detail.prompt?.let { request.params["prompt"] = it }
        return request
    }

    /** The request on the feature's path that names the finished job [jobId], for this user. */
    private suspend fun hugRequest(context: Context, feature: FeatureType, jobId: String): BaseParams {
        val request = BaseParams.init(context, feature.name)
        request.cacheKey = feature.jobPath(request.vip)
        request.params["job_id"] = jobId
        request.params["user_mark"] = request.userMark!!
        return request
    }

    // AI text to image and text to video: the prompt-only jobs' requests.

    /** The text-to-image job of detail's prompt and image size, making count pictures. */
    suspend fun createTask(context: Context, detail: CustomDetail?, count: Int): BaseParams =
        promptJob(context, FeatureType.AI_TEXT_TO_IMG, mapOf("prompt" to detail?.prompt, "image_size" to detail?.imageSize, "count" to count))

    /** The text-to-video job of prompt, at aspectRatio ("16:9", "9:16" or "1:1"). */
    suspend fun prepare(context: Context, prompt: String, aspectRatio: String): BaseParams =
        promptJob(context, FeatureType.AI_TEXT_TO_VIDEO, mapOf("prompt" to prompt, "aspect_ratio" to aspectRatio))

    /**
     * A job request with the user's mark (and a subscriber's purchase) as BaseParams.init gives it,
     * posted to /rizz/v1/android/vip|tourist/<feature>, vip for a subscriber as init chooses.
     */
    private suspend fun promptJob(context: Context, feature: FeatureType, values: Map<String, Any?>): BaseParams =
        BaseParams.init(context, feature.name).apply {
            cacheKey = feature.jobPath(vip)
            values.forEach { (key, value) -> if (value != null) params[key] = value }
            buildParams()
        }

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
        params.cacheKey = FeatureType.AI_VIDEO_TRANS.jobPath(params.vip)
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
    // AI tattoo, object removal and redraw: where their uploads go
    /** The upload folder of the feature with this FeatureType ordinal: the feature's name. */
    fun getHugFlowId(featureType: Int): String = FeatureType.entries[featureType].name

    // AI object removal: the job that the screen's picture and painted mask start
    /** The job of [imagePath] and its painted mask at [cachedPath], automatic or by hand. */
    fun importResult(app: Application, imagePath: String?, cachedPath: String, isAuto: Boolean, isCpp: Boolean): ObjremJob =
        ObjremJob(imagePath, cachedPath).apply {
            setCancelled(isAuto)
            setCompleted(isCpp)
        }

    // AI video style (viewmodel/aiVideoStyle): the job of the cut video
    /**
     * The template's ComfyUI job of the cut video at path, through the job chain's steps: the
     * network check, the video's upload to the object storage as the config's input of type 0,
     * then the submit through the app's client. One state: the new job, or the failing step's.
     */
    fun prepare(context: Context, path: String, detail: Detail): Flow<JobState> = flow {
        val handle = JobHandle("")
        val params = ParamUtils.createComfyUIParams(context, detail, AiPhotoMapper.toPhotoModel(detail))
        params.taskId = path
        var state = UploadStepUtils.checkNetwork(context, params, handle)
        if (JobState.isSuccess(state)) state = UploadStepUtils.oSSUpload(context, params, handle)
        if (JobState.isSuccess(state)) state = UploadStepUtils.getShowUrlByHandlerType(params, handle)
        emit(state)
    }

    // AI live photo: the request of a live photo job (the prompt dialog's generate)
    /**
     * The live photo job of photo (a picture file) moving as prompt asks (empty for none), on its
     * path as [promptJob] makes it; the photo is checked and uploaded as photo_img when
     * [UploadFlowBuilder] runs it.
     */
    suspend fun fetchResult(context: Context, photo: String, prompt: String?): UploadJobRequest =
        UploadJobRequest(mapOf("photo_img" to photo), promptJob(context, FeatureType.AI_LIVE_PHOTO, mapOf("prompt" to prompt.orEmpty())))
}
