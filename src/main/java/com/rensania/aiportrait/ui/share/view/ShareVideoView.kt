/*
 * Downloads the video at the shared state's URL into an app cache file, or reuses a cached copy,
 * and plays that file on loop in an embedded player. A background effect writes the local path
 * into the shared state. The AndroidView factory writes the created PlayerView into the same
 * state. A second effect waits for both values, then attaches one remembered ExoPlayer, which
 * pauses and resumes with lifecycle events and is released when the composable leaves.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.FileUtils
import unnamed.LocalVideoSaveState
import unnamed.SingletonClient as VideoClient
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File

@Composable
fun ShareVideoView() {

    val context = LocalContext.current
    val state = LocalVideoSaveState.current

    // Keyed on the URL, so a new URL restarts the cache lookup and download.
    LaunchedEffect(state.videoUrl) {
        withContext(Dispatchers.IO) {
            val service = VideoClient.getInstance().newRequest("https://video-api.example", false)
            // The MD5 of the URL gives a stable file name, so the same URL and type always map to
            // the same path, which lets the check below reuse earlier downloads.
            val nameHash = EncryptUtils.encryptMD5ToString(state.videoUrl)
            val path = "${PathUtils.getInternalAppCachePath()}/cache_video/${state.type.name}/$nameHash.mp4"
            FileUtils.createOrExistsDir(File(path).parentFile)

            // Reuse an already downloaded, non-empty file
            if (FileUtils.isFileExists(path) && FileUtils.getLength(path) > 0) {
                state.localPath.value = path
                return@withContext
            }

            val file = VideoClient.getInstance().download(service, state.videoUrl, path)
            state.localPath.value = file
        }
    }

    // remember keeps a single player across recompositions, and the DisposableEffect below
    // releases it.
    val player = remember { ExoPlayer.Builder(context).build() }


    // Keyed on both values because either may arrive first; the body does nothing until the path
    // is non-blank and the view exists.
    LaunchedEffect(state.playerView.value, state.localPath.value) {
        val path = state.localPath.value
        if (path.isNullOrBlank()) return@LaunchedEffect
        val playerView = state.playerView.value ?: return@LaunchedEffect

        playerView.player = player
        // REPEAT_MODE_ONE loops the single media item.
        playerView.player?.repeatMode = Player.REPEAT_MODE_ONE
        playerView.player?.setMediaItem(MediaItem.fromUri(Uri.parse(path)))
        playerView.player?.prepare()
        playerView.player?.play()
    }

    val lifecycle = rememberLifecycleEvent()

    // Acts on whichever player is attached to the stored view, so it has no effect before binding.
    LaunchedEffect(lifecycle) {
        "VideoSaveView: $lifecycle"
        when (lifecycle) {
            Lifecycle.Event.ON_RESUME -> {
                state.playerView.value?.player?.play()
            }

            Lifecycle.Event.ON_PAUSE -> {
                state.playerView.value?.player?.pause()
            }

            else -> Unit
        }
    }

    // The Unit key means cleanup runs only when the composable leaves composition, stopping and
    // clearing the player before releasing it.
    DisposableEffect(Unit) {
        onDispose {
            player.stop()
            player.clearMediaItems()
            player.release()
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier.fillMaxSize().padding(22.dp),
            contentAlignment = Alignment.Center
        ) {
            // The factory runs once and publishes the view to the shared state, which triggers the
            // binding effect.
            AndroidView(factory = {
                PlayerView(AIPortraitAPP.instance!!).apply {
                    useController = false
                    state.playerView.value = this
                }
            })

            // Visible only while no local path exists, that is, during the lookup and download.
            AnimatedVisibility(
                visible = state.localPath.value == null,
                modifier = Modifier.fillMaxSize()
            ) {

            }
        }
    }
}
