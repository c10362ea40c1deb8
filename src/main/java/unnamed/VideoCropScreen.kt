package unnamed

import android.graphics.Rect
import android.media.MediaMetadataRetriever
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.blankj.utilcode.util.ToastUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.ui.aiVideoStyle.view.VideoStyleCutTimeLine
import com.rensania.aiportrait.viewmodel.aiVideoStyle.AiVideoStyleViewModel
import com.rensania.aiportrait.viewmodel.aiVideoStyle.VideoCropViewModel
import kotlinx.coroutines.launch

/** What the video style's crop screen (VideoCropActivity) was opened with: the picked video and its template. */
class VideoCropParams {
    var path = ""
    var detail: Detail? = null
    var entrance = ""
    var templateName = ""
    var featureType = FeatureType.UN_DEFINITION
}

val LocalVideoContext = staticCompositionLocalOf { VideoCropParams() }

/**
 * The video style's crop screen in its plainest form: the picked video playing, the cut timeline
 * below it ([VideoStyleCutTimeLine]: thumbnails, the part to keep between its handles), and the
 * generate button, which cuts the kept part and scales it to the nearest size the job takes
 * ([VideoCropViewModel]), then starts the video style job with it ([AiVideoStyleViewModel.start]).
 */
@Composable
fun VideoCropScreen() {
    val params = LocalVideoContext.current
    val activity = LocalContext.current.findActivity() ?: return
    val player = remember { ExoPlayer.Builder(activity).build().apply { setMediaItem(MediaItem.fromUri(params.path)); prepare() } }
    val isPlaying = remember { mutableStateOf(true) }
    val startTime = remember { mutableLongStateOf(0L) }
    val endTime = remember { mutableLongStateOf(0L) }
    val crop = remember { ViewModelProvider(activity)[VideoCropViewModel::class.java] }
    DisposableEffect(player) {
        // The cut video goes to the job; a failed cut is told and nothing starts.
        val observer = Observer<String> { path ->
            if (path == "STATE_CROP_VIDEO_FAIL") {
                ToastUtils.showShort(R.string.tostext4)
            } else {
                val style = ViewModelProvider(activity)[AiVideoStyleViewModel::class.java]
                activity.lifecycleScope.launch {
                    style.start(activity, params.path, path, LoadingModel(), FlowHolder(params.detail, params.templateName, params.entrance))
                }
            }
        }
        crop.cropResult.observe(activity, observer)
        onDispose {
            crop.cropResult.removeObserver(observer)
            player.release()
        }
    }
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            AndroidView({ PlayerView(it).apply { this.player = player; useController = false } }, Modifier.fillMaxWidth().weight(1f))
            Box(Modifier.fillMaxWidth().height(56.dp)) {
                VideoStyleCutTimeLine(isPlaying, player, startTime, endTime, crop.videoFileDir.absolutePath, params.path)
            }
            Button(
                onClick = {
                    val retriever = MediaMetadataRetriever()
                    val size = runCatching {
                        retriever.setDataSource(params.path)
                        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toLongOrNull()
                        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toLongOrNull()
                        crop.findClosestSize(width, height)
                    }.getOrNull()
                    retriever.release()
                    crop.cropVideo(
                        params.path,
                        offset = startTime.longValue to endTime.longValue,
                        outputSize = size?.let { Rect(0, 0, it.width(), it.height()) }
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = endTime.longValue > startTime.longValue
            ) { Text(stringResource(R.string.generate_button)) }
        }
    }
}
