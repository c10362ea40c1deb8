package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Flags that a screen's composables keep across recompositions, each starting false. */
object RememberStateHelper {
    /** Set while a button's job is being started. */
    @Composable
    fun rememberLoadingState(): MutableState<Boolean> = remember { mutableStateOf(false) }

    /** Set while the edit page cuts its video. */
    @Composable
    fun rememberBooleanState(): MutableState<Boolean> = remember { mutableStateOf(false) }

    /** Set when the progress page's help was asked for. */
    @Composable
    fun rememberFlag(): MutableState<Boolean> = remember { mutableStateOf(false) }
}

/** Set once the text-to-image job's submit button was pressed. */
@Composable
fun rememberUploadDirectionState(): MutableState<Boolean> = remember { mutableStateOf(false) }

/** Set when all text-to-image styles were asked for ("see all"). */
@Composable
fun rememberShowAllStyleState(): MutableState<Boolean> = remember { mutableStateOf(false) }
