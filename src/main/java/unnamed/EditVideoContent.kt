package unnamed

import android.widget.VideoView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The video-translate edit screen in its plainest form: it plays the video of the provided
 * [TranslateProgressState] over the whole screen.
 */
@Composable
fun EditVideoContent() {
    val state = TranslateLocals.get().current
    AndroidView(
        factory = { context ->
            VideoView(context).apply {
                setVideoPath(state.videoPath)
                start()
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
