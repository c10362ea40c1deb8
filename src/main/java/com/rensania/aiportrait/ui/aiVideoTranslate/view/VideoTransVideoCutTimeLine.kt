/*
 * Draws a video trim timeline in Compose: a row of ten thumbnails with a dimmed selection overlay,
 * two handles and a playhead line. VideoTransVideoCutTimeLine owns the shared state (anchor and
 * endAnchor for the range edges, progressPoint for the playhead, the measured width, the duration
 * and the thumbnail map). It hands that state to three helpers: a thumbnail loader run on the IO
 * dispatcher, a player listener and a pointer-drag coroutine. The two private composables only
 * read those float states and repaint when they change. Playback follows isPlaying, and lifecycle
 * pause or stop clears it.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import android.graphics.BitmapFactory
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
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
import coil.request.ImageRequest
import com.rensania.videoediting.VideoKeyframeThumbBuilder
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.SizeUtils
import unnamed.dpToPx
import unnamed.withAlpha
import com.rensania.aiportrait.R.drawable as ToBackIcons

/**
 * Draws the playhead at dragX as a solid white line with a soft halo, so it stays visible over any
 * thumbnail. While isMove is true, the line grows 4dp past the top and bottom and thickens from
 * 2dp to 5dp. Both changes are animated rather than snapped.
 */
@Composable
private fun DrawIndicator(isMove: MutableState<Boolean>, dragX:MutableFloatState) {
    // 是否扩展竖线

    val extendHeight by animateFloatAsState(
        targetValue = dpToPx(if (isMove.value){
            4f
        }else{
            0
        }), label = ""
    )

    val strokeWidth by animateFloatAsState(
        targetValue = dpToPx(if (isMove.value){
            5f
        }else{
            2
        }), label = ""
    )

    Canvas(modifier = Modifier.fillMaxSize().height(IntrinsicSize.Max)) {
       // Faint black shadow lines are drawn 2, 4, 6 and 8 px to each side of the playhead. Their
       // alpha fades outward as 0.08, 0.06, 0.04 and 0.02.
       for (i in 1..4){
           drawLine(
               color = Color.Black,
               start = Offset(dragX.floatValue + (2 * i), 0f - extendHeight ),
               end = Offset(dragX.floatValue + (2 * i), size.height + extendHeight),
               strokeWidth = strokeWidth,
               cap = StrokeCap.Round,
               alpha = 0.1f - (0.02f * i)
           )
           drawLine(
               color = Color.Black,
               start = Offset(dragX.floatValue - (2 * i), 0f - extendHeight ),
               end = Offset(dragX.floatValue - (2 * i), size.height + extendHeight),
               strokeWidth = strokeWidth,
               cap = StrokeCap.Round,
               alpha = 0.1f - (0.02f * i)
           )
       }
        // White glow strokes are wider than the core line by 2, 4 and 6 px. Their alpha starts at
        // 0.2 and drops by 0.1 each step. They are drawn before the core line so the core ends up
        // on top.
        for (i in 1..3){
            drawLine(
                color = Color.White,
                start = Offset(dragX.floatValue, 0f - extendHeight),
                end = Offset(dragX.floatValue, size.height + extendHeight),
                strokeWidth = strokeWidth + (i*2),
                cap = StrokeCap.Round,
                alpha = 0.3f - (0.1f * i)
            )

        }
        drawLine(
            color = Color.White,
            start = Offset(dragX.floatValue, 0f - extendHeight),
            end = Offset(dragX.floatValue, size.height + extendHeight),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}

/**
 * Paints the trim selection between dragX and dragX2. The outside is dimmed, white bars run along
 * the top and bottom edges, and a handle bitmap sits at each edge. Unlike the playhead, the bars
 * get thinner (4dp down to 2dp) while isMove is true.
 */
@Composable
private fun DrawSelectRange(isMove: MutableState<Boolean>, dragX : MutableFloatState, dragX2 : MutableFloatState){
    // 线的粗细
    val strokeWidth by animateFloatAsState(
        targetValue = dpToPx(if (isMove.value){
            2
        }else{
            4
        }), label = ""
    )

    val context = LocalContext.current
    // The handle bitmaps are decoded once per composition lifetime inside remember. Without it, a
    // full bitmap decode would run on every recomposition during a drag.
    val leftImg = remember {
        BitmapFactory.decodeResource(
            context.resources,
            ToBackIcons.img_handled_left
        ).asImageBitmap()
    }

    val rightImg = remember {
        BitmapFactory.decodeResource(
            context.resources,
            ToBackIcons.img_handled_right
        ).asImageBitmap()
    }

    // The top and bottom bars are centred half a stroke in from the edge, so the whole stroke
    // stays inside the canvas instead of being half cut off.
    val halfStrokeWidth = strokeWidth / 2.0f

    val opacity by animateFloatAsState( 1f ,
        tween(
            durationMillis = 300
        ),
        label = ""
    )

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max).graphicsLayer(alpha = opacity)
    ) {
        val rClipR=CornerRadius(dpToPx(10),dpToPx(10))
        val left=Path().apply {
            // RoundRect takes corner radii in the order top-left, top-right, bottom-right,
            // bottom-left. Only the left corners are rounded here, with 10dp. This matches the
            // 10dp clip on the thumbnail row, so the dimmed area follows its outline.
            addRoundRect(RoundRect(0f,0f,dragX.floatValue,size.height,rClipR,CornerRadius.Zero,CornerRadius.Zero,rClipR))
        }
        drawPath(left,color = Color(0xFF161616), alpha = 0.9f)

        drawLine(
            color = Color.White,
            start = Offset(dragX.floatValue, halfStrokeWidth),
            end = Offset(dragX2.floatValue, halfStrokeWidth),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Butt
        )

        drawLine(
            color = Color.White,
            start = Offset(dragX.floatValue, size.height - halfStrokeWidth),
            end = Offset(dragX2.floatValue, size.height - halfStrokeWidth),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Butt
        )

        // Each handle is centred on its edge both ways. For example, a 40px-wide bitmap at dragX =
        // 200 is drawn from x = 180.
        drawImage(
            leftImg,
            topLeft = Offset(
                (dragX.floatValue - (leftImg.width/2)),
                ((size.height /2f) - (leftImg.height/2))
            )
        )

        val right=Path().apply {
            // This mirrors the left mask: it covers from dragX2 to the right border and rounds
            // only the top-right and bottom-right corners.
            addRoundRect(RoundRect(dragX2.floatValue,0f,size.width,size.height,CornerRadius.Zero,rClipR,rClipR,CornerRadius.Zero))
        }
        drawPath(right, color = Color(0xFF161616), alpha = 0.9f)

        drawImage(
            rightImg,
            topLeft = Offset(
                (dragX2.floatValue - (rightImg.width/2)),
                ((size.height /2f) - (rightImg.height/2))
            )
        )
    }

}

/**
 * Hosts the whole timeline and wires the shared states to the loader, the player listener and the
 * drag handler. startTime and endTime are owned by the caller and are changed by those helpers.
 * isPlaying is two-way: the caller can toggle it, and lifecycle events also clear it.
 */
@Composable
fun VideoTransVideoCutTimeLine(isPlaying: MutableState<Boolean>, exoPlayer: ExoPlayer, startTime: MutableLongState, endTime: MutableLongState,  videoThumbParenPath : String, videoPath : String?) {
    // 进度点
    val progressPoint = remember {
        mutableFloatStateOf(0f)
    }
    // 基准点
    val anchor = remember {
        mutableFloatStateOf(0f)
    }
    // 终点
    val endAnchor = remember {
        mutableFloatStateOf(0f)
    }
    // 宽
    val width = remember {
        // The value is -1 until the padded box has been laid out. endAnchor copies it, so it also
        // holds -1 until the first measurement.
        mutableFloatStateOf(-1f)
    }
    // 时长
    val time = remember {
        mutableLongStateOf(-1L)
    }
    // 缩略图 key 从0开始
    val thumbnails = remember {
        // Maps thumbnail index 0 to 9 to an image path. A missing key gives the request null data,
        // so that slot shows only its translucent white background until the path arrives.
        mutableStateMapOf<Int,String>()
    }

    val state = remember {
        mutableStateOf<VideoKeyframeThumbBuilder?>(null)
    }

    val isDraggingRange = remember {
        mutableStateOf(false)
    }

    val isDraggingIndicator = remember {
        mutableStateOf(false)
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    val scope = rememberCoroutineScope()

    val maxDuration = remember {
        1800
    }
    val minDuration = remember {
        15
    }

    val isEdit = remember {
        mutableStateOf(false)
    }

    val thumbnailCount = 10

    // Keyed on videoPath, so a new path cancels the running load and starts another one. A null or
    // blank path loads nothing.
    LaunchedEffect(videoPath) {
        if (videoPath.isNullOrBlank()) {
            return@LaunchedEffect
        }
        withContext(Dispatchers.IO) {
            VideoCutTimeLineThumbLoader(state, time, maxDuration, startTime, endTime, anchor, endAnchor, width, isEdit, lifecycleOwner, videoThumbParenPath, videoPath, thumbnails)
        }
    }


    // 为exoPlayer设置监听
    DisposableEffect(Unit){
        // This effect is keyed on Unit, so the listener is registered at most once. onDispose
        // removes it, which stops a player that lives longer than this composable from writing
        // into dropped state.
        if (!videoPath.isNullOrBlank()){
            // REPEAT_MODE_ONE makes the player loop the current item instead of stopping at its
            // end.
            exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
            val listener = PositionTimelineListener(scope, exoPlayer, endTime, startTime, progressPoint, time, width)
            exoPlayer.addListener(listener)
            onDispose {
                exoPlayer.removeListener(listener)
            }
        }else{
            onDispose{}
        }
    }

    // The touch area is the outer box, which is 24dp wider on each side than the measured
    // timeline. That is why the padding is passed to the drag handler along with the width.
    val horizontalPadding = 24.dp

    // pointerInput is keyed on Unit, so the drag coroutine starts once and keeps the same state
    // objects. Those objects are remembered, so they stay valid across recompositions.
    val pointerModify = Modifier.pointerInput(Unit) {
        awaitPointerEventScope {
            VideoCutTimeLineDragCoroutine(
                isEdit,
                horizontalPadding,
                anchor,
                isDraggingRange,
                endAnchor,
                isDraggingIndicator,
                time,
                width,
                endTime,
                minDuration,
                startTime,
                maxDuration,
                progressPoint,
                isPlaying,
                exoPlayer
            )
        }
    }

    // The playing flag is the only trigger for play and pause here. The drag handler and the
    // lifecycle branch below control the player by changing isPlaying.
    LaunchedEffect(isPlaying.value){
        if (isPlaying.value){
            exoPlayer.play()
        }else{
            exoPlayer.pause()
        }
    }

    // Clearing isPlaying on ON_PAUSE or ON_STOP relaunches the effect above, which pauses the
    // player while the screen is not in the foreground.
    when(rememberLifecycleEvent()){
        Lifecycle.Event.ON_PAUSE->{
            isPlaying.value = false

        }

        Lifecycle.Event.ON_STOP->{
            // 暂停
            isPlaying.value = false

        }
        else->{

        }
    }

    // 宽度变化时重置终点
    LaunchedEffect(width.floatValue){
        // A new width moves the end anchor to the full width, which selects the whole strip again.
        // This also runs on the first measurement.
        endAnchor.floatValue = width.floatValue
    }

    // systemGestureExclusion keeps system edge gestures from taking over drags that start near the
    // screen sides, where the handles can sit.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemGestureExclusion()
            .then(pointerModify),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = horizontalPadding)
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // The measured width excludes the 24dp padding. It is the pixel span that the
                    // anchors and progressPoint are placed in.
                    width.floatValue=it.size.width.toFloat()
                }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ){
                    // The strip is always split into ten equal slots, however long the video is.
                    // Each slot is px2dp(width) / 10 dp wide; for example, a 400dp strip gives
                    // 40dp per thumbnail.
                    repeat(thumbnailCount) {
                        key->

                        val mImageRequest = ImageRequest.Builder(LocalContext.current)
                            .data(thumbnails.get(key))
                            .crossfade(true)
                            .build()
                        AsyncImage(model = mImageRequest,
                            contentDescription = "",
                            modifier = Modifier
                                .width((SizeUtils.px2dp(width.floatValue).toFloat() / thumbnailCount).dp)
                                .fillMaxHeight()
                                .background(Color.White.withAlpha(0.1f)),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
                // The range overlay and playhead are drawn only while isEdit is true. The loader
                // and the drag handler both receive isEdit and can change it.
                if (isEdit.value){
                    DrawSelectRange(isDraggingRange, anchor, endAnchor)
                    DrawIndicator(isDraggingIndicator, progressPoint)
                }
            }
        }

    }
}
