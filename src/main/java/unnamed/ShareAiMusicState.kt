package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.media3.ui.PlayerView
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.ui.share.view.Constants

/**
 * The music share page of the work that [shareData] names by its job id: what the page shows (one
 * of [Constants]' modes), the song's cover URL and the local files of its audio and cover video
 * once the page has them, and the view the video plays in.
 */
class ShareAiMusicState(val shareData: ShareActivity.Data?) {
    val mode: MutableState<Int> = mutableStateOf(Constants.AUDIO_MODE)
    val fileUrl: MutableState<String?> = mutableStateOf(null)
    val audioPath: MutableState<String?> = mutableStateOf(null)
    val videoPath: MutableState<String?> = mutableStateOf(null)
    val playerView: MutableState<PlayerView?> = mutableStateOf(null)
}
