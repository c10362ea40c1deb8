/*
 * Builds a video trimming timeline in Compose. It reads the clip's duration and ten evenly spaced
 * thumbnails off the main thread and shows them as a strip, then overlays a draggable selection
 * range and a playback indicator. Pixel positions map linearly to milliseconds through rangeWidth
 * and videoDuration, and the caller's startTime and endTime are written back in milliseconds.
 * While playing, a player listener polls every 16 ms to keep playback inside the selection and
 * move the indicator. One pointer loop drags either edge or the indicator, pausing during a drag
 * and resuming on release; gestures and overlay stay off until extraction finishes.
 */
package com.rensania.aiportrait.ui.aiVideoStyle.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coil.request.ImageRequest
import com.rensania.aiportrait.R
import unnamed.RemoteConfig as RemoteConfigRepository
import unnamed.asFloat
import unnamed.dpToPx
import unnamed.pxToDp
import unnamed.withAlpha
import kotlin.math.abs

@Composable
fun VideoStyleCutTimeLine(
    isPlaying: MutableState<Boolean>,
    exoPlayer: ExoPlayer,
    startTime: MutableLongState,
    endTime: MutableLongState,
    videoThumbParenPath: String,
    videoPath: String?,
) {
    // Indicator x in pixels, in the same space as rangeStartX and rangeEndX, so 0 is the strip's
    // left edge after the 24dp padding.
    val position = remember { mutableFloatStateOf(0f) } //指示器X
    val rangeStartX = remember { mutableFloatStateOf(0f) } //滑块起始X

    val rangeEndX = remember { mutableFloatStateOf(0f) } //滑块结束X

    // Pixel width of the thumbnail strip, set by onGloballyPositioned; it stays -1 until first
    // layout, and every pixel/millisecond conversion checks that it is positive first.
    val rangeWidth = remember { mutableFloatStateOf(-1f) }

    // Stays -1 until metadata is read, so a failed or blank source leaves the overlay and dragging
    // disabled.
    val videoDuration = remember { mutableLongStateOf(-1L) } //视频加载的总时长

    // State map keyed by slot index 0..9, so each frame stored from the IO thread recomposes its
    // own slot in the strip.
    val thumbnails = remember {
        mutableStateMapOf<Int, Bitmap>()
    }

    val coverFrame = remember {
        mutableStateOf<Bitmap?>(null)
    }

    // True while an edge is being dragged; DrawSelectRange thins its border lines while it is set.
    val rangeDragging = remember { mutableStateOf(false) }

    // True while the indicator is grabbed; it selects the Move branch and makes DrawIndicator
    // thicker and taller.
    val indicatorDragging = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

    val scope = rememberCoroutineScope()

    // Selection limits in seconds from remote config, defaulting to 7 and 2; remembered, so they
    // are read once per composition instance.
    val maxDuration = remember {
        RemoteConfigRepository.getAiVideoRestyle()?.maxDuration ?: 7
    }

    val minDuration = remember {
        RemoteConfigRepository.getAiVideoRestyle()?.minDuration ?: 2
    }

    // Becomes true only after thumbnail extraction ends; it gates both the pointer handling and
    // the overlay drawing.
    val dragHandler = remember {
        mutableStateOf(false)
    }


    // Restarts when videoPath changes and is cancelled when the composable leaves composition.
    LaunchedEffect(videoPath) {
        if (videoPath.isNullOrBlank()) return@LaunchedEffect
        withContext(Dispatchers.IO) {
            //读取视频时长并抽取时间轴缩略图
            val retriever = MediaMetadataRetriever()
            try {
                // A bad source returns quietly, leaving videoDuration at -1 and dragHandler false.
                runCatching { retriever.setDataSource(videoPath) }.onFailure { return@withContext }
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: return@withContext
                if (duration <= 0L) return@withContext
                videoDuration.longValue = duration
                startTime.longValue = 0L
                // The initial selection starts at 0 and is capped at maxDuration, e.g. a 12000 ms
                // clip with max 7 s gives endTime 7000, a 3000 ms clip gives 3000.
                endTime.longValue = minOf(duration, maxDuration * 1000L)
                rangeStartX.floatValue = 0f
                // Only if the strip is already measured; otherwise the rangeWidth effect below
                // places the end handle once layout reports a width. Example: width 700, endTime
                // 7000, duration 14000 gives rangeEndX 350.
                if (rangeWidth.floatValue > 0f) {
                    rangeEndX.floatValue = rangeWidth.floatValue * endTime.longValue / duration
                }
                coverFrame.value = retriever.getFrameAtTime(0)
                // getFrameAtTime takes microseconds, hence the extra 1000; for a 10000 ms clip,
                // index 3 asks for 3,000,000 µs, the 3 s frame.
                for (index in 0 until 10) {
                    if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) break
                    retriever.getFrameAtTime(duration * 1000L * index / 10)?.let { thumbnails[index] = it }
                }
                dragHandler.value = true
            } finally {
                retriever.release()
            }
        }
    }


    // Keyed on Unit, so the listener is registered once with the first videoPath and exoPlayer and
    // removed on dispose.
    DisposableEffect(Unit) {
        if (videoPath.isNullOrBlank()) return@DisposableEffect onDispose { }
        // Repeat-one keeps the player looping the file; the polling loop below narrows that loop
        // to the selection.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        val listener = object : Player.Listener {
            private var progressJob: Job? = null

            override fun onIsPlayingChanged(playing: Boolean) {
                // Each play-state change cancels the previous poll, so at most one loop runs, and
                // a pause simply stops polling.
                progressJob?.cancel()
                if (!playing) return
                //播放时同步指示器位置，超出选区后回到起点
                progressJob = scope.launch {
                    while (isActive) {
                        val current = exoPlayer.currentPosition
                        // When playback passes the selected end or is before the start, it jumps
                        // back to startTime; the endTime check skips this while no end is set.
                        if (endTime.longValue > 0L &&
                            (current >= endTime.longValue || current < startTime.longValue)
                        ) {
                            exoPlayer.seekTo(startTime.longValue)
                        }
                        if (videoDuration.longValue > 0L && rangeWidth.floatValue > 0f) {
                            // Maps the player position to pixels, e.g. 3500 ms of 14000 ms on a
                            // 700 px strip puts the indicator at 175.
                            position.floatValue =
                                rangeWidth.floatValue * exoPlayer.currentPosition / videoDuration.longValue
                        }
                        // About one update per 60 Hz frame.
                        delay(16)
                    }
                }
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
        }
    }


    val dp24 = 24.dp

    // Keyed on Unit, so this loop lives for the whole composition; it rereads the state objects on
    // every event and therefore sees later changes.
    val dragModifier = Modifier.pointerInput(Unit) {
        awaitPointerEventScope {
            //时间轴左右内边距，同时作为滑块的触摸范围
            val paddingPx = dp24.toPx()
            var draggingStart = false
            var draggingEnd = false
            while (true) {
                val event = awaitPointerEvent()
                // Only the first pointer is tracked; multi-touch extras are ignored.
                val change = event.changes.firstOrNull() ?: continue
                val width = rangeWidth.floatValue
                val duration = videoDuration.longValue
                if (!dragHandler.value || width <= 0f || duration <= 0L) continue
                val x = (change.position.x - paddingPx).coerceIn(0f, width)
                // Example: 14000 ms over 700 px is 20 ms/px, so min 2 s gives minGap 100 px and
                // max 7 s gives maxGap 350 px.
                val msPerPx = duration / width
                val minGap = minDuration * 1000L / msPerPx
                val maxGap = maxDuration * 1000L / msPerPx
                when (event.type) {
                    PointerEventType.Press -> {
                        // The start handle wins when both edges are within reach, as when the
                        // selection is narrow.
                        draggingStart = abs(x - rangeStartX.floatValue) <= paddingPx
                        draggingEnd = !draggingStart && abs(x - rangeEndX.floatValue) <= paddingPx
                        rangeDragging.value = draggingStart || draggingEnd
                        // A press inside the selection but away from both handles grabs the
                        // indicator; a press outside the selection grabs nothing.
                        indicatorDragging.value = !rangeDragging.value &&
                                x in rangeStartX.floatValue..rangeEndX.floatValue
                        if (rangeDragging.value || indicatorDragging.value) {
                            // Only the flag changes; the isPlaying effect below pauses the player.
                            isPlaying.value = false
                        }
                    }

                    PointerEventType.Move -> {
                        when {
                            draggingStart -> {
                                // Keeps the selection between minGap and maxGap wide and not below
                                // 0; the lower bound is applied last, so it wins on conflict. With
                                // end 400 and gaps 100/350, start is confined to 50..300.
                                val lower = maxOf(0f, rangeEndX.floatValue - maxGap)
                                val upper = rangeEndX.floatValue - minGap
                                rangeStartX.floatValue = x.coerceAtMost(upper).coerceAtLeast(lower)
                                startTime.longValue = (rangeStartX.floatValue * msPerPx).toLong()
                                // The indicator jumps to the new start, and the seek previews the
                                // frame at that edge.
                                position.floatValue = rangeStartX.floatValue
                                exoPlayer.seekTo(startTime.longValue)
                            }

                            draggingEnd -> {
                                val lower = rangeStartX.floatValue + minGap
                                val upper = minOf(width, rangeStartX.floatValue + maxGap)
                                // Mirror of the start case: lower bound first, then the upper
                                // bound capped at the strip width, so the upper bound wins on
                                // conflict.
                                rangeEndX.floatValue = x.coerceAtLeast(lower).coerceAtMost(upper)
                                endTime.longValue = (rangeEndX.floatValue * msPerPx).toLong()
                                // Seeking to the end shows the frame at the edge being dragged.
                                exoPlayer.seekTo(endTime.longValue)
                            }

                            indicatorDragging.value -> {
                                // The indicator is confined to the current selection.
                                position.floatValue = x.coerceAtMost(rangeEndX.floatValue)
                                    .coerceAtLeast(rangeStartX.floatValue)
                                exoPlayer.seekTo((position.floatValue * msPerPx).toLong())
                            }

                            else -> Unit
                        }
                    }

                    PointerEventType.Release -> {
                        // Playback resumes only if this gesture grabbed something, so taps outside
                        // the selection do not start it.
                        if (rangeDragging.value || indicatorDragging.value) {
                            isPlaying.value = true
                        }
                        draggingStart = false
                        draggingEnd = false
                        rangeDragging.value = false
                        indicatorDragging.value = false
                    }
                }
                // Every handled event is consumed, including ones no branch acted on.
                change.consume()
            }
        }
    }


    // The only place isPlaying is turned into player calls; drag and lifecycle code just flip the
    // flag.
    LaunchedEffect(isPlaying.value) {
        if (isPlaying.value) {
            exoPlayer.play()
        } else {
            exoPlayer.pause()
        }
    }


    // When the host reports pause or stop, the flag is cleared, which pauses the player through
    // the effect above.
    val lifecycleEvent = rememberLifecycleEvent()
    when (lifecycleEvent) {
        Lifecycle.Event.ON_PAUSE -> {
            isPlaying.value = false
        }

        Lifecycle.Event.ON_STOP -> {
            isPlaying.value = false
        }

        else -> {}
    }


    // Re-projects the stored times onto a new strip width, e.g. after resize; before the duration
    // is known the end handle sits at the full width.
    LaunchedEffect(rangeWidth.floatValue) {
        val duration = videoDuration.longValue
        if (duration > 0L) {
            rangeStartX.floatValue = rangeWidth.floatValue * startTime.longValue / duration
            rangeEndX.floatValue = rangeWidth.floatValue * endTime.longValue / duration
        } else {
            rangeEndX.floatValue = rangeWidth.floatValue
        }
    }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemGestureExclusion()
            .then(dragModifier)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dp24)
        ) {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned {
                        // Measured inside the padded box, so the width excludes the 24dp margins
                        // and matches the drag coordinates.
                        rangeWidth.floatValue = it.size.width.toFloat()
                    }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp)),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Ten slots, one per extracted frame index; each is a tenth of the strip width
                    // converted from pixels to dp.
                    repeat(10) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(thumbnails[it])
                                .crossfade(true)
                                .build(),
                            contentDescription = "",
                            modifier = Modifier
                                .width((pxToDp(rangeWidth.floatValue).asFloat() / 10f).dp)
                                .fillMaxHeight()
                                .background(Color.White.withAlpha(0.1f)),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop
                        )
                    }

                }


                // The range and indicator appear only after extraction finishes.
                if (dragHandler.value) {
                    DrawSelectRange(rangeDragging, rangeStartX, rangeEndX)
                    DrawIndicator(indicatorDragging, position)
                }
            }
        }
    }
}


/**
 * Dims the parts of the strip outside startX..endX, draws white top and bottom borders across the
 * selection, and centers a handle bitmap on each edge.
 */
@Composable
private fun DrawSelectRange(
    isDragging: MutableState<Boolean>,
    startX: MutableFloatState,
    endX: MutableFloatState
) {
    // The border lines animate from 4 to 2 while an edge is dragged.
    val lineWidth = animateFloatAsState(
        targetValue = dpToPx(if (!isDragging.value) 4 else 2),
        label = ""
    )
    val context = LocalContext.current
    // Handle bitmaps are decoded once per composition instance and reused on every draw.
    val leftHandle = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.img_handled_left).asImageBitmap()
    }
    val rightHandle = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.img_handled_right).asImageBitmap()
    }
    // The borders sit half a stroke inside the top and bottom, so the full stroke stays within the
    // canvas.
    val halfLine = lineWidth.value / 2
    val rangeAlpha by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 300),
        label = ""
    )
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max)
            .graphicsLayer(alpha = rangeAlpha)
    ) {
        val cornerRadius = CornerRadius(dpToPx(10), dpToPx(10))

        //选区左侧遮罩
        val leftPath = Path()
        // Only the outer corners are rounded, matching the 10dp clip on the thumbnail row.
        leftPath.addRoundRect(
            RoundRect(
                left = 0f,
                top = 0f,
                right = startX.floatValue,
                bottom = size.height,
                topLeftCornerRadius = cornerRadius,
                bottomLeftCornerRadius = cornerRadius
            )
        )
        drawPath(leftPath, Color(0xFF161616), alpha = 0.9f)

        drawLine(
            color = Color.White,
            start = Offset(x = startX.floatValue, y = halfLine),
            end = Offset(x = endX.floatValue, y = halfLine),
            strokeWidth = lineWidth.value
        )
        drawLine(
            color = Color.White,
            start = Offset(x = startX.floatValue, y = size.height - halfLine),
            end = Offset(x = endX.floatValue, y = size.height - halfLine),
            strokeWidth = lineWidth.value
        )

        // The handle image is centered horizontally on startX and vertically on the canvas.
        drawImage(
            leftHandle,
            topLeft = Offset(
                startX.floatValue - leftHandle.width / 2,
                size.height / 2 - leftHandle.height / 2
            )
        )

        //选区右侧遮罩
        val rightPath = Path()
        rightPath.addRoundRect(
            RoundRect(
                left = endX.floatValue,
                top = 0f,
                right = size.width,
                bottom = size.height,
                topRightCornerRadius = cornerRadius,
                bottomRightCornerRadius = cornerRadius
            )
        )
        drawPath(rightPath, Color(0xFF161616), alpha = 0.9f)

        drawImage(
            rightHandle,
            topLeft = Offset(
                endX.floatValue - rightHandle.width / 2,
                size.height / 2 - rightHandle.height / 2
            )
        )
    }
}

/**
 * Draws the playhead as a vertical white line at indicatorX with a fading black shadow and a white
 * glow; while dragged it grows thicker and reaches 4dp past the top and bottom.
 */
@Composable
private fun DrawIndicator(isDragging: MutableState<Boolean>, indicatorX: MutableFloatState) {

    // Extra length added above and below the canvas while dragging.
    val lineExtend = animateFloatAsState(
        targetValue = dpToPx(if (!isDragging.value) 0 else 4f),
        label = ""
    )

    // The stroke widens from 2dp to 5dp while dragging.
    val lineWidth = animateFloatAsState(
        targetValue = dpToPx(if (!isDragging.value) 2 else 5f),
        label = ""
    )

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max)
    ) {
        //指示器两侧阴影
        for (index in 1 until 5) {
            // Shadow pairs sit symmetrically on both sides and fade outward: index 1 is 2 px away
            // at alpha 0.08, index 4 is 8 px away at alpha 0.02.
            val offset = index * 2f
            val shadowAlpha = 0.1f - 0.02f * index
            drawLine(
                color = Color.Black,
                start = Offset(
                    x = indicatorX.floatValue + offset,
                    y = 0f - lineExtend.value,
                ),
                end = Offset(
                    x = indicatorX.floatValue + offset,
                    y = this.size.height + lineExtend.value,
                ),
                strokeWidth = lineWidth.value,
                cap = StrokeCap.Round,
                alpha = shadowAlpha
            )
            drawLine(
                color = Color.Black,
                start = Offset(
                    x = indicatorX.floatValue - offset,
                    y = 0f - lineExtend.value,
                ),
                end = Offset(
                    x = indicatorX.floatValue - offset,
                    y = this.size.height + lineExtend.value,
                ),
                strokeWidth = lineWidth.value,
                cap = StrokeCap.Round,
                alpha = shadowAlpha
            )
        }

        //指示器外发光
        for (index in 1 until 4) {
            // Wider, fainter strokes centered on the line form the glow: index 1 adds 2 px at
            // alpha 0.2, index 2 adds 4 px at alpha 0.1.
            drawLine(
                color = Color.White,
                start = Offset(
                    x = indicatorX.floatValue,
                    y = 0f - lineExtend.value,
                ),
                end = Offset(
                    x = indicatorX.floatValue,
                    y = this.size.height + lineExtend.value,
                ),
                strokeWidth = index * 2 + lineWidth.value,
                cap = StrokeCap.Round,
                alpha = 0.3f - index * 0.1f
            )
        }


        // The solid core line is drawn last so it sits on top of the shadow and glow.
        drawLine(
            color = Color.White,
            start = Offset(
                x = indicatorX.floatValue,
                y = 0f - lineExtend.value,
            ),
            end = Offset(
                x = indicatorX.floatValue,
                y = this.size.height + lineExtend.value,
            ),
            strokeWidth = lineWidth.value,
            cap = StrokeCap.Round
        )
    }
}
