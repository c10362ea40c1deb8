package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** An AI baby job before it runs: the mother's and the father's photo files and the request's params. */
class BabyJobRequest(val mother: String, val father: String, val params: BaseParams)

/**
 * Runs an AI baby job through the steps of the app's job chain ([UploadChain]'s): the photo
 * permission and network checks, then for each photo the picture check and the OSS upload, then
 * the submit through the app's client. The flow sends one result: [DownloadResult.Started] with the
 * job id, or [DownloadResult.Error] with the first failing step's code (1007 without the photo
 * permission). state follows the steps as the chain reports them.
 */
object UploadFlowBuilder {
    fun build(context: Context, request: BabyJobRequest, state: JobHandle<String> = JobHandle("")): Flow<DownloadResult> = flow {
        val params = request.params
        if (!UploadStepUtils.checkStoragePermission()) {
            state.value = "onPreError"
            emit(DownloadResult.Error(1007))
            return@flow
        }
        var step = UploadStepUtils.checkNetwork(context, params, state)
        val uploaded = mutableListOf<String>()
        val name = params.resultUrl
        for ((role, photo) in listOf("mother" to request.mother, "father" to request.father)) {
            if (!JobState.isSuccess(step)) break
            // The upload's object is named by resultUrl: each photo gets its own.
            params.resultUrl = "${name}_$role"
            step = UploadStepUtils.paramsCheck(context, photo, params)
            if (JobState.isSuccess(step)) step = UploadStepUtils.oSSUpload(context, params, state)
            if (JobState.isSuccess(step)) uploaded += params.inputImage.orEmpty()
        }
        if (JobState.isSuccess(step)) {
            params.params["mother_img"] = uploaded[0]
            params.params["father_img"] = uploaded[1]
            step = UploadStepUtils.getShowUrlByHandlerType(params, state)
        }
        emit(
            when (step) {
                is JobState.New -> DownloadResult.Started(step.jobId)
                is JobState.Failure -> DownloadResult.Error(step.code, step.message)
                else -> DownloadResult.Error()
            }
        )
    }
}
