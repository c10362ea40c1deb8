package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A job before it runs: its photo files, each by the request parameter that takes its upload's
 * address (an AI baby job's mother_img and father_img), and the request's params.
 */
class UploadJobRequest(val photos: Map<String, String>, val params: BaseParams)

/**
 * Runs a job of photos (AI baby, AI live photo) through the steps of the app's job chain
 * ([UploadChain]'s): the photo permission and network checks, then for each photo, in order, the
 * picture check and the OSS upload, then the submit through the app's client. The flow sends one result: [DownloadResult.Started] with the
 * job id, or [DownloadResult.Error] with the first failing step's code (1007 without the photo
 * permission). state follows the steps as the chain reports them.
 */
object UploadFlowBuilder {
    fun build(context: Context, request: UploadJobRequest, state: JobHandle<String> = JobHandle("")): Flow<DownloadResult> = flow {
        val params = request.params
        if (!UploadStepUtils.checkStoragePermission()) {
            state.value = "onPreError"
            emit(DownloadResult.Error(1007))
            return@flow
        }
        var step = UploadStepUtils.checkNetwork(context, params, state)
        val name = params.resultUrl
        for ((key, photo) in request.photos) {
            if (!JobState.isSuccess(step)) break
            // The upload's object is named by resultUrl: each photo gets its own.
            params.resultUrl = "${name}_$key"
            step = UploadStepUtils.paramsCheck(context, photo, params)
            if (JobState.isSuccess(step)) step = UploadStepUtils.oSSUpload(context, params, state)
            if (JobState.isSuccess(step)) params.params[key] = params.inputImage.orEmpty()
        }
        if (JobState.isSuccess(step)) {
            step = UploadStepUtils.getShowUrlByHandlerType(params, state)
        }
        emit(DownloadResult.of(step))
    }
}
