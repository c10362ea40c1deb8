package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/** Lets the loading screen follow a video-translate upload through the job's loading model. */
object ResultRecorder {
    fun record(context: Context, flow: Flow<UploadState>, loadingModel: LoadingModel): Flow<UploadState> =
        flow.onStart { loadingModel.loadingState.value = "onUploadStart" }
            .onEach { loadingModel.loadingState.value = if (it is UploadState.Success) "onHandlerFinish" else "onPreError" }
}
