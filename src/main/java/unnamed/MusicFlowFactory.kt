package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A music job's request: the title the song is made from (the prompt with the chosen styles) and
 * the page's switch, as AiMusicViewModel fills them.
 */
class GenerationResult {
    var resultReady: Boolean = false
    var resultTitle: String = ""

    /** The text the song is asked for, kept as its lyrics until the finished job tells them. */
    val prompt: String get() = resultTitle
}

/**
 * The music job's submit: the network check, then the request through the app's client to the
 * subscriber's or the free user's music path, as [BaseParams.init] tells them apart.
 */
object MusicFlowFactory {

    /** One result: Started with the job id the server gave, or Error with its code. */
    fun createFlow(context: Context, request: GenerationResult, loadingModel: LoadingModel): Flow<DownloadResult> = flow {
        val params = BaseParams.init(context, "AiMusic")
        params.cacheKey = FeatureType.AI_MUSIC.jobPath(params.vip)
        val network = UploadStepUtils.checkNetwork(context, params, loadingModel.loadingState)
        val state = if (!JobState.isSuccess(network)) network else {
            params.params["title"] = request.resultTitle
            params.params["result_ready"] = request.resultReady
            params.buildParams()
            UploadStepUtils.getShowUrlByHandlerType(params, loadingModel.loadingState)
        }
        emit(DownloadResult.of(state))
    }
}
