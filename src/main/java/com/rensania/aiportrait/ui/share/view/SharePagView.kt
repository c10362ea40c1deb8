/*
 * Shows a PAG animation view and a video player view stacked in one padded box, and uses the PAG
 * view to drive an encode in the share view model. The two view factories store their views in the
 * holder, and those holder values are the keys the effects wait on. Encoding starts once the PAG
 * view exists. When the reported stage becomes SUCCESS, the output file is played on a loop in the
 * player view. Lifecycle resume and pause events play and pause it, and leaving the composition
 * stops and releases the player.
 */
package com.rensania.aiportrait.ui.share.view

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import org.libpag.PAGView
import unnamed.findActivity
import unnamed.AppSettings
import unnamed.LocalPagHolder
import unnamed.ShareComposables
import unnamed.StateFactory

@Composable
fun SharePagView() {
    val context = LocalContext.current
    val holder = LocalPagHolder.current
    val outputFileName = remember { AppSettings.pagPath }
    val videoTitle = StateFactory.create { AppSettings.videoSize }

    val shareActivity = context.findActivity()
    // The view model is scoped to the activity found from the context. If no activity is found it
    // is null, so no encoding starts and the indicator never shows.
    val shareViewModel: ShareViewModel? = shareActivity?.let {
        viewModel<ShareViewModel>(it, extras = it.defaultViewModelCreationExtras)
    }
    val encodingState = shareViewModel?.stateLiveData?.observeAsState()

    // One player is kept across recompositions and is released only in the disposal effect below.
    val videoPlayer = remember {
        ExoPlayer.Builder(AIPortraitAPP.instance!!).build()
    }

    val activeView = holder.pagView.value


    // On the first run the view is still null because the factory has not run. Once the factory
    // stores the PAGView, the key changes and encoding starts, and any earlier run is cancelled
    // through its returned object.
    DisposableEffect(activeView) {
        val encoderJob = if (activeView != null && shareViewModel != null) {
            shareViewModel.startEncode(activeView, outputFileName, videoTitle.value)
        } else null
        onDispose { encoderJob?.cancel() }
    }

    // Keyed on both the stage and the player view, so the player is attached whichever of the two
    // arrives last.
    LaunchedEffect(encodingState?.value?.stage, holder.playerView.value) {
        val snapshot = encodingState?.value ?: return@LaunchedEffect
        if (snapshot.stage != ShareViewModel.Progress.Stage.SUCCESS) return@LaunchedEffect
        val renderTarget = holder.playerView.value ?: return@LaunchedEffect
        renderTarget.player = videoPlayer
        renderTarget.player?.repeatMode = Player.REPEAT_MODE_ONE
        // Without an output path the player is attached but has nothing loaded.
        val outputPath = snapshot.outputPath ?: return@LaunchedEffect
        renderTarget.player?.setMediaItem(MediaItem.fromUri(Uri.parse(outputPath)))
        renderTarget.player?.prepare()
        renderTarget.player?.play()
    }
    val lifecycleEvent = rememberLifecycleEvent()
    LaunchedEffect(lifecycleEvent) {
        "PagSaveView: $lifecycleEvent"
        // Before success no player is attached to the view, so these calls do nothing.
        val pv = holder.playerView.value
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> pv?.player?.play()
            Lifecycle.Event.ON_PAUSE -> pv?.player?.pause()
            else -> Unit
        }
    }
    // Playback is stopped and cleared before the player is released and detached from the view.
    DisposableEffect(Unit) {
        onDispose {
            holder.playerView.value?.player?.stop()
            holder.playerView.value?.player?.clearMediaItems()
            videoPlayer.release()
            holder.playerView.value?.player = null
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(22.dp), contentAlignment = Alignment.Center
    ) {
        AndroidView(factory = {
            val pagView = PAGView(AIPortraitAPP.instance!!)
            holder.pagView.value = pagView
            pagView
        })
        AndroidView(factory = {
            val videoPlayerView = PlayerView(AIPortraitAPP.instance!!)
            videoPlayerView.useController = false
            holder.playerView.value = videoPlayerView
            videoPlayerView
        })
        // Visible only while the stage is ENCODING, so a null state or any other stage hides it.
        AnimatedVisibility(
            visible = encodingState?.value?.stage == ShareViewModel.Progress.Stage.ENCODING,
            modifier = Modifier.fillMaxSize(),
            content = ShareComposables.encodingIndicator
        )
    }
}
