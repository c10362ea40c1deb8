/*
 * Shows the shared AI music result as one of three screens chosen by the share view model's mode:
 * an info card, an audio player or a video player. Each player screen builds its own ExoPlayer,
 * runs a loader on the IO dispatcher whenever the share data id changes, and starts playback once
 * the view model holds a non-blank audio or video path. The play flag, a 20 ms polling loop and a
 * slider share state: the loop writes progress as position over duration, the slider seeks and
 * writes progress back, and touching the slider pauses playback. formatTime turns milliseconds
 * into the clock text shown beside the sliders.
 */
package com.rensania.aiportrait.ui.share.view

import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.composeUtils.antiShakeClick as debounceClickable
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import com.smarttoolfactory.slider.ColorfulSlider
import com.smarttoolfactory.slider.MaterialSliderDefaults
import com.smarttoolfactory.slider.SliderBrushColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.roundToLong
import com.rensania.aiportrait.ui.share.view.AiMusicAudioPlayerListener as AudioStatusListener
import com.rensania.aiportrait.ui.share.view.AiMusicVideoPlayerListener as VideoPlayerStateListener
import com.rensania.aiportrait.ui.share.view.AudioPathLoader.load as AiMusicAudioPlayer
import com.rensania.aiportrait.ui.share.view.VideoPathLoader.load as AiMusicVideoPlayer

/**
 * Entry screen that swaps its content with an animation whenever the view model's mode value
 * changes; only the three modes matched below draw anything, and a mode switch removes the old
 * screen from composition so its dispose effect runs.
 */
@Composable
fun ShareAiMusicView() {

    val shareViewModel = LocalShareViewModel.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(24.dp))

        // Keyed on the mode value itself, so setting the same mode again does not replay the
        // transition.
        AnimatedContent(
            targetState = shareViewModel.mode.value,
            label = ""
        ) { mode ->
            when (mode) {
                Constants.IMG_MODE -> {

                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        AiMusicInfoCard()
                    }


                }

                Constants.AUDIO_MODE -> {
                    AiMusicAudioView()
                }

                Constants.VIDEO_MODE -> {
                    AiMusicVideoView()
                }
            }
        }


    }

}


/**
 * Video screen: the player is attached to a PlayerView created by the AndroidView factory, and the
 * view itself is published through the view model so the attach effect can wait for it.
 */
@Composable
private fun AiMusicVideoView() {

    val shareViewModel = LocalShareViewModel.current

    val context = LocalContext.current

    val player = remember { ExoPlayer.Builder(context).build() } // 创建唯一的 ExoPlayer

    val data = shareViewModel.shareData

    // Keyed on the id rather than the whole data object, so the loader reruns only when a
    // different share item arrives; a null id skips loading entirely.
    LaunchedEffect(data?.id) {
        if (shareViewModel.shareData?.id == null) return@LaunchedEffect
        withContext(Dispatchers.IO) {
           AiMusicVideoPlayer(context, shareViewModel)
        }
    }


    // Stays 0 until something writes a duration; while it is 0 the progress loop never divides and
    // the slider seeks to 0 whatever the drag value.
    val videoDuration = remember { mutableLongStateOf(0) }

    // Remembered once so the same listener instance can be removed and re-added below without
    // stacking duplicates.
    val videoListener = remember { VideoPlayerStateListener(player, videoDuration) }

    // Keyed on both the view and the path because either may arrive first; the effect does nothing
    // until both exist and the path is non-blank, then runs again if either changes.
    LaunchedEffect(shareViewModel.playerView.value, shareViewModel.videoPath.value) {
        if (!shareViewModel.videoPath.value.isNullOrBlank()) {
            val playerViewNonNull = shareViewModel.playerView.value ?: return@LaunchedEffect
            playerViewNonNull.player = player
            // Repeat-one makes the video loop forever, so playback never reaches an ended state on
            // its own.
            playerViewNonNull.player?.repeatMode = Player.REPEAT_MODE_ONE
            playerViewNonNull.player?.setMediaItem(MediaItem.fromUri(Uri.parse(shareViewModel.videoPath.value)))
            playerViewNonNull.player?.prepare()
            playerViewNonNull.player?.play()
            // Removing before adding keeps exactly one registration when this effect runs again
            // for a new path or view.
            playerViewNonNull.player?.removeListener(videoListener)
            playerViewNonNull.player?.addListener(
               videoListener
            )
        }
    }


    // Starts true so the first prepared item plays at once; it is the single switch read by the
    // play/pause effect, the progress loop, the resume handler and the slider's touch handler.
    val isPlaying = remember { mutableStateOf(true) }

    val currentVideoPlayerLifecycle = rememberLifecycleEvent()

    // Resume only restarts playback if the user had not paused it, so a paused video stays paused
    // after the app returns to the foreground.
    LaunchedEffect(currentVideoPlayerLifecycle) {
        when (currentVideoPlayerLifecycle) {
            Lifecycle.Event.ON_RESUME -> {
                if (isPlaying.value) shareViewModel.playerView.value?.player?.play()
            }

            Lifecycle.Event.ON_PAUSE -> {
                shareViewModel.playerView.value?.player?.pause()
            }

            else -> {}
        }
    }


    // Runs only when this screen leaves composition, since the key Unit never changes.
    DisposableEffect(Unit) {
        onDispose {
            AiMusicVideoDisposable(shareViewModel).dispose()
            // The view holds the player only once a path arrived; otherwise it is released here.
            if (shareViewModel.playerView.value?.player !== player) player.release()
        }
    }



    val currentProgress = remember { mutableFloatStateOf(0f) }

    // Applies the play flag to the player; the tap area and the slider change only the flag and
    // leave the player calls to this effect.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) {
            player.play()
        } else {
            player.pause()
        }
    }

    // Polls every 20 ms while playing. Example: position 30000 ms with duration 120000 ms gives
    // progress 0.25. The loop stops when the flag turns false, and changing the key also cancels
    // it, so a drag is not overwritten by the player's position.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) {
            delay(20)
            while (true) {
                if (videoDuration.longValue > 0) currentProgress.floatValue = player.currentPosition.toFloat() / videoDuration.longValue
                if (!isPlaying.value) break
                delay(20)
            }
        }
    }


    Box(modifier = Modifier.fillMaxSize()) {

        Box(
            modifier = Modifier.fillMaxSize().padding(22.dp), contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Box(modifier = Modifier.weight(1f)) {

                    // The factory runs once per view instance and stores the new PlayerView in the
                    // view model, which triggers the attach effect above; the controller is hidden
                    // because this screen draws its own slider and play toggle.
                    AndroidView(
                        factory = {
                          val playerViewNonNull = PlayerView(AIPortraitAPP.instance!!).apply {
                                useController = false
                            }
                            shareViewModel.playerView.value  = playerViewNonNull
                          return@AndroidView playerViewNonNull
                        },
                    )

                    // Tapping the area under the video flips the play flag; the debounced click
                    // drops rapid repeat taps.
                    AnimatedContent(
                        isPlaying.value,
                        Modifier
                            .align(Alignment.BottomCenter)
                            .absoluteOffset(y = 24.dp)
                            .debounceClickable {
                                isPlaying.value = !isPlaying.value
                            },
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = ""
                    ) {

                    }
                }

                Spacer(modifier = Modifier.height(48.dp))

                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {

                    Text(
                        text = "00:00",
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                    )

                    // A drag seeks to duration times progress, e.g. 0.5 of 120000 ms seeks to
                    // 60000 ms, and stores the value at once so the thumb follows the finger while
                    // polling is paused.
                    ColorfulSlider(
                        value = currentProgress.floatValue,
                        onValueChange = { progress ->
                            player.seekTo((videoDuration.longValue * progress).roundToLong())
                            currentProgress.floatValue = progress
                        },
                        modifier = Modifier.weight(1f).pointerInput(Unit) {
                            // Pause while the slider is touched, resume when released
                            awaitPointerEventScope {
                                while (true) {
                                    val event = awaitPointerEvent()
                                    when (event.type) {
                                        // Press clears the play flag, which pauses the player and
                                        // ends the polling loop for the rest of the drag; Release
                                        // sets it again, which resumes both.
                                        PointerEventType.Press -> isPlaying.value = false
                                        PointerEventType.Release -> isPlaying.value = true
                                    }
                                }
                            }
                        },
                        trackHeight = 6.dp,
                        thumbRadius = 12.dp,
                        colors = MaterialSliderDefaults.materialColors(
                            thumbColor = SliderBrushColor(color = Color.White),
                            activeTrackColor = SliderBrushColor(color = Color.White),
                            inactiveTrackColor = SliderBrushColor(color = Color.White.copy(alpha = 0.3f))
                        )
                    )

                    // Shows the total length, so it reads 00:00 until a duration has been written.
                    Text(
                        text = formatTime(videoDuration.longValue),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                    )
                }
            }

            // The spinner covers the screen only while the path is null.
            AnimatedVisibility(
                shareViewModel.videoPath.value == null,
                Modifier.fillMaxSize()
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White)
                }
            }

        }


    }


}


/**
 * Splits milliseconds into whole hours, minutes and seconds, dropping any leftover milliseconds.
 * Example: 3725000 ms gives 3725 s, that is 1 h 2 min 5 s, formatted as "01:02:05"; 65000 ms gives
 * "01:05".
 */
fun formatTime(ms: Long): String {
    val totalSeconds = ms / 1000
    val seconds = totalSeconds % 60
    val minutes = (totalSeconds / 60) % 60
    val hours = totalSeconds / 3600

    // The hour field appears only from one hour upward, so shorter tracks keep the two-field form.
    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Audio screen with the same load, prepare and poll pattern as the video screen, but the player is
 * owned here alone, and the title and the text under the cover come from local state filled by the
 * loader call.
 */
@Composable
private fun AiMusicAudioView() {

    val shareViewModel = LocalShareViewModel.current

    val context = LocalContext.current

    val player = remember { ExoPlayer.Builder(context).build() } // 创建唯一的 ExoPlayer

    // Passed to the loader together with musicPath, so both start empty and the two Text fields
    // stay blank until the loader writes them.
    val aiTitle = remember { mutableStateOf("") }

    val musicDuration = remember { mutableLongStateOf(0) }

    val isPlaying = remember { mutableStateOf(true) }

    val currentProgress = remember { mutableFloatStateOf(0f) }

    val musicPath = remember { mutableStateOf("") }

    val data = shareViewModel.shareData

    // Same id-keyed loading as the video screen; the title and text state are handed to the loader
    // so it can fill them.
    LaunchedEffect(data?.id) {
        if (shareViewModel.shareData?.id == null) return@LaunchedEffect
        withContext(Dispatchers.IO) {
            AiMusicAudioPlayer(context, shareViewModel, aiTitle, musicPath)
        }
    }

    // This listener also receives the play flag and progress state, unlike the video listener,
    // which gets only the player and duration.
    val audioListener = remember { AudioStatusListener(player, musicDuration, isPlaying, currentProgress) }

    // Each new non-blank path replaces the current media item and starts it from the beginning.
    LaunchedEffect(shareViewModel.audioPath.value) {
        if (!shareViewModel.audioPath.value.isNullOrBlank()) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(shareViewModel.audioPath.value)))
            player.prepare()
            player.play()
            player.removeListener(audioListener)
            player.addListener(audioListener)
        }
    }



    val currentLifecycle = rememberLifecycleEvent()

    // Pausing clears the play flag as well, and no resume case follows, so after the app returns
    // the user must tap to play again.
    LaunchedEffect(currentLifecycle) {
        when (currentLifecycle) {
            Lifecycle.Event.ON_PAUSE -> {
                isPlaying.value = false
                player.pause()
            }
            else -> {}
        }
    }


    // This screen alone owns the player, so it is released unconditionally when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }


    // Same flag-to-player bridge as the video screen.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) {
            player.play()
        } else {
            player.pause()
        }
    }

    // Same 20 ms polling as the video screen. Example: 45000 ms played of 180000 ms gives 0.25,
    // which moves the slider thumb.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) {
            delay(20)
            while (true) {
                if (musicDuration.longValue > 0) currentProgress.floatValue = player.currentPosition.toFloat() / musicDuration.longValue
                if (!isPlaying.value) break
                delay(20)
            }
        }
    }






    Box(modifier = Modifier.fillMaxSize()) {

        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 22.dp), contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                Spacer(modifier = Modifier.height(20.dp))

                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart
                ) {

                    Column(
                        modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // Uses the view model's file URL as the cover image; if loading fails, the
                        // bundled loading background is drawn instead.
                        AsyncImage(
                            model = shareViewModel.fileUrl.value.toString(),
                            contentDescription = "",
                            modifier = Modifier
                                .size(150.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            error = painterResource(R.drawable.img_ai_music_loading_bg),
                            contentScale = ContentScale.Crop
                        )

                        Spacer(modifier = Modifier.height(16.dp))



                        Text(
                            text = aiTitle.value,
                            modifier = Modifier
                                .padding(horizontal = 60.dp),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Scrolls vertically so long text stays inside the centered column instead
                        // of pushing the controls down.
                        Text(
                            text = musicPath.value,
                            modifier = Modifier
                                .padding(horizontal = 42.dp)
                                .verticalScroll(rememberScrollState()),
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 15.sp,
                            textAlign = TextAlign.Center
                        )

                    }

                }

                Spacer(modifier = Modifier.height(20.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ) {

                    // Tap target for play/pause; it changes only the flag, and the effect above
                    // drives the player.
                    AnimatedContent(
                        isPlaying.value,
                        Modifier.debounceClickable {
                            isPlaying.value = !isPlaying.value
                        },
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = ""
                    ) {

                    }

                    // Same seek-on-drag and pause-while-touched behaviour as the video slider,
                    // sharing the same play flag with the polling loop.
                    ColorfulSlider(
                        value = currentProgress.floatValue,
                        onValueChange = { progress ->
                            player.seekTo((musicDuration.longValue * progress).roundToLong())
                            currentProgress.floatValue = progress
                        },
                        modifier = Modifier.weight(1f).pointerInput(Unit) {
                            // Pause while the slider is touched, resume when released
                            awaitPointerEventScope {
                                while (true) {
                                    val event = awaitPointerEvent()
                                    when (event.type) {
                                        PointerEventType.Press -> isPlaying.value = false
                                        PointerEventType.Release -> isPlaying.value = true
                                    }
                                }
                            }
                        },
                        trackHeight = 6.dp,
                        thumbRadius = 12.dp,
                        colors = MaterialSliderDefaults.materialColors(
                            thumbColor = SliderBrushColor(color = Color.White),
                            activeTrackColor = SliderBrushColor(color = Color.White),
                            inactiveTrackColor = SliderBrushColor(color = Color.White.copy(alpha = 0.3f))
                        )
                    )

                    // Shows elapsed time taken from progress, not from the player. Example: 180000
                    // ms times 0.5 gives 90000 ms, shown as "01:30"; the cap keeps the label from
                    // going past the total length.
                    Text(
                        text = formatTime(
                            (musicDuration.longValue * currentProgress.floatValue).toLong()
                                .coerceAtMost(musicDuration.longValue)
                        ),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                    )

                }

            }

            // The spinner covers the screen while the audio path is still null.
            AnimatedVisibility(
                shareViewModel.audioPath.value == null,
                Modifier.fillMaxSize()
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White)
                }
            }

        }


    }


}
