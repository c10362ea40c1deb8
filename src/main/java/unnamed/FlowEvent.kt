package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The AI live photo job's flow: [UploadFlowBuilder]'s one result (Started with the job id, or
 * Error with the failing step's code), its steps shown on the loading screen's model; then kept
 * open until the collector cancels, as [UploadChain]'s flow is.
 */
object FlowEvent {
    fun create(context: Context, request: UploadJobRequest, model: LoadingModel): Flow<DownloadResult> = channelFlow {
        UploadFlowBuilder.build(context, request, model.loadingState).collect { send(it) }
        awaitClose()
    }
}
