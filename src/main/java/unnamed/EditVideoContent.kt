package unnamed

import androidx.compose.runtime.Composable
import com.rensania.aiportrait.ui.aiVideoTranslate.view.VideoEditView

/**
 * The video-translate edit screen: the video of the provided [TranslateProgressState] on the cut
 * timeline of [VideoEditView].
 */
@Composable
fun EditVideoContent() {
    val state = TranslateLocals.get().current
    AppTheme {
        VideoEditView(videoPath = state.videoPath ?: "")
    }
}
