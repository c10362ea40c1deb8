package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.flow.Flow

/** The AI baby screen's job flow: [UploadFlowBuilder]'s, its steps shown on the loading screen's model. */
object PollingFlowFactory {
    fun createPollingFlow(context: Context, request: UploadJobRequest, model: LoadingModel): Flow<DownloadResult> =
        UploadFlowBuilder.build(context, request, model.loadingState)
}
