package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Flags that a screen's composables keep across recompositions, each starting false. */
object RememberStateHelper {
    /** Set while the edit page cuts its video. */
    @Composable
    fun rememberBooleanState(): MutableState<Boolean> = remember { mutableStateOf(false) }

    /** Set when the progress page's help was asked for. */
    @Composable
    fun rememberFlag(): MutableState<Boolean> = remember { mutableStateOf(false) }
}
