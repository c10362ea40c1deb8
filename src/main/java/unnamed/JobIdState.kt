package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/** The job whose results a result page shows. */
class JobIdState {
    private val idState = mutableStateOf("")

    fun getJobId(): String = idState.value

    fun setJobId(id: String) {
        idState.value = id
    }
}

/** The result page's job, which its activity provides. */
val LocalJobId = staticCompositionLocalOf { JobIdState() }
