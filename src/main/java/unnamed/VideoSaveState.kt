package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.media3.ui.PlayerView

/**
 * The share page's video of a finished job (ShareVideoView): the result at videoUrl, of the
 * feature type, the local copy once downloaded and the view that plays it.
 */
class VideoSaveState(val videoUrl: String, val type: FeatureType) {
    val localPath = mutableStateOf<String?>(null)
    val playerView = mutableStateOf<PlayerView?>(null)
}

/** The video that ShareActivity hands to ShareVideoView. */
val LocalVideoSaveState = staticCompositionLocalOf<VideoSaveState> { error("No video to share") }
