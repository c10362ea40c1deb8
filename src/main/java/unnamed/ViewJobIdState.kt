package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/** The job whose result ComposeSaveViewPageActivity shows. */
class ViewJobIdState {
    val jobIdState = mutableStateOf("")

    fun setJobId(jobId: String) {
        jobIdState.value = jobId
    }
}

val LocalViewJobId = staticCompositionLocalOf<ViewJobIdState> { error("No ViewJobIdState provided") }
