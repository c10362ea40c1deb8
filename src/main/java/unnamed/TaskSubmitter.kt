package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Submits a prepared job request through the job chain's submit step (the app's client, to the
 * request's path), for the jobs that upload nothing first, such as an extended video.
 */
object TaskSubmitter {
    /** One state: [DownloadResult.Started] with the new job's id, or [DownloadResult.Error]. */
    fun submit(context: Context, request: BaseParams, loadingModel: LoadingModel): Flow<DownloadResult> = flow {
        when (val state = UploadStepUtils.getShowUrlByHandlerType(request, loadingModel.loadingState)) {
            is JobState.New -> emit(DownloadResult.Started(state.jobId))
            is JobState.Failure -> emit(DownloadResult.Error(state.code, state.message))
            else -> emit(DownloadResult.Error())
        }
    }
}
