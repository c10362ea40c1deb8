package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What the video-translate screens work on: the video picked or downloaded from a link, and
 * whether it came from a link (the edit screen); the video to translate, its length in ms and
 * where it came from, the target language and options chosen (the progress page); the demo video
 * (the demo dialog). Each screen provides it through [TranslateLocals].
 */
class TranslateProgressState(
    val videoPath: String?,
    val isLinkVideo: Boolean
) {
    /** The video that the page plays and the demo dialog offers. */
    var videoUrl: String? by mutableStateOf(null)

    /** The video to upload, which also names its job in the works history. */
    var taskId: String? = null

    /** The video's length in ms; null when it is not known. */
    var duration: Long? = null
    val hasDuration: Boolean get() = duration != null

    /** The demo: the finished demo translations are shown instead of a new job. */
    var polling: Boolean? = null

    /** A linked video that only needs its download paid for (task status 40). */
    var isReady: Boolean = false

    /** False until the job finishes; the start button shows its price while false. */
    var isCompleted: Boolean? = false

    val task: MutableState<TranslateTask?> = mutableStateOf(null)
    val subtitleChecked = mutableStateOf(false)
    val dubbingChecked = mutableStateOf(false)
    val isFemaleVoice = mutableStateOf(true)
    val isAlbumSource = mutableStateOf(!isLinkVideo)
    val isLinkSource = mutableStateOf(isLinkVideo)
    val isFastMode = mutableStateOf(false)
}

/**
 * A target language of the translation: its code for the job (status: 2 Spanish, 3 French, ...,
 * any other English), its icon and its name.
 */
class TranslateTask(val status: Int, val icon: Int, val label: Int)
