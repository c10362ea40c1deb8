package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * What the AI live photo guide holds: how it was opened (the first entry, and the source the
 * "IS_FIRST" and "SOURCE" extras give), the picked photo, the prompt being written in the bottom
 * dialog, and a prompt that opens the dialog already filled in (none unless one is set).
 */
class LivePhotoGuideState {
    val firstEntryState = mutableStateOf(false)
    val sourceState = mutableStateOf("Home")
    val photo = mutableStateOf<String?>(null)
    val text = mutableStateOf("")
    var pendingPrompt: String? = null

    fun setFirstEntry(first: Boolean) {
        firstEntryState.value = first
    }

    fun setSource(source: String) {
        sourceState.value = source
    }

    /** The picked photo's file, which the prompt goes with; null until one is picked. */
    fun currentPrompt(): String? = photo.value
}

val LocalActionDispatcher = staticCompositionLocalOf<LivePhotoGuideState> { error("No LivePhotoGuideState provided") }
