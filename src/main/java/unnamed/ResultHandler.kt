package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.LoadingModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

/**
 * Reads a hug job's submit, as the job chain reports it, for AiHugVideoViewModel.
 */
object ResultHandler {
    /**
     * The chain's first state as a [FlowResult]: the new job's id, or the failure's code and
     * message. The chain's flow stays open after its state, so only that one is taken.
     */
    fun handleResult(context: Context, states: Flow<JobState>, loadingModel: LoadingModel, selectType: Int): Flow<FlowResult> =
        states.take(1).map { state ->
            when (state) {
                is JobState.New -> FlowResult.Success(state.jobId)
                is JobState.Failure -> FlowResult.Failure(state.code, state.message)
                else -> FlowResult.Failure(null, null)
            }
        }

    /** A pose template's submit (fun type 19), read as any other. */
    fun handlePoseResult(context: Context, states: Flow<JobState>, loadingModel: LoadingModel, selectType: Int): Flow<FlowResult> =
        handleResult(context, states, loadingModel, selectType)

    /** A photo template's submit, read as any other. */
    fun handlePhotoResult(context: Context, states: Flow<JobState>, loadingModel: LoadingModel, selectType: Int): Flow<FlowResult> =
        handleResult(context, states, loadingModel, selectType)
}
