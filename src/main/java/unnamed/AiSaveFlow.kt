package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Submits a job that has no upload (a prompt-only job) through the app's job chain: the network
 * check, then the submit of the request's parameters to its path (UploadStepUtils, as UploadChain
 * does after its upload). The loading screen follows the steps through loadingModel.
 */
object AiSaveFlow {
    /**
     * Sends one result, Started with the job id or Error with the server's code, then keeps the flow
     * open until the collector cancels, as UploadChain's flow does.
     */
    fun startFlow(context: Context, request: BaseParams, loadingModel: LoadingModel): Flow<DownloadResult> =
        channelFlow {
            val network = UploadStepUtils.checkNetwork(context, request, loadingModel.loadingState)
            val state = if (JobState.isSuccess(network)) {
                UploadStepUtils.getShowUrlByHandlerType(request, loadingModel.loadingState)
            } else {
                network
            }
            send(DownloadResult.of(state))
            ServiceDataUtils.getUsesTimes(context)
            awaitClose()
        }
}
