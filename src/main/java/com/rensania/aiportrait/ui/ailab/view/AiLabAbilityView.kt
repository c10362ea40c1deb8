/*
 * Renders one ability preview in one of three forms, chosen by the runtime type of the state: a
 * still or animated image, a before/after image pair split by a sweeping divider, or a video. Each
 * form reads the pager from LocalPagerHolder and plays or animates only while the pager's current
 * page is 0. Otherwise it stops or pauses. The image forms load through Coil. The video form uses
 * the ExoPlayUtils instance under a random per-composition id, and releases that player on
 * dispose. AiLabAbilityMaskView draws a captioned gradient strip and does not depend on any state.
 */
package com.rensania.aiportrait.ui.ailab.view

import android.graphics.drawable.Animatable
import android.os.Build
import android.view.LayoutInflater
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.material.Text
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.rensania.aiportrait.common.utils.ExoPlayUtils
import com.rensania.aiportrait.databinding.LayoutViewExoplayFullCropCenterBinding
import com.rensania.aiportrait.ui.ailab.view.AiLabAbilityState.AiLabAbilityContrastState
import com.rensania.aiportrait.ui.ailab.view.AiLabAbilityState.AiLabAbilityImageState
import com.rensania.aiportrait.ui.ailab.view.AiLabAbilityState.AiLabAbilityVideoState
import java.util.UUID
import coil.imageLoader
import unnamed.dpToPx
import unnamed.LocalPagerHolder
import unnamed.withAlpha

/**
 * Picks the view from the state's runtime type. The default argument renders an image view with an
 * empty URL.
 */
@Composable
fun AiLabAbilityView(state: AiLabAbilityState = AiLabAbilityImageState("")) {
    when (state) {
        is AiLabAbilityImageState -> AiLabAbilityImageView(state)
        is AiLabAbilityContrastState -> AiLabAbilityContrastView(state)
        is AiLabAbilityVideoState -> AiLabAbilityVideoView(state)
    }
}

@Composable
fun AiLabAbilityImageView(state: AiLabAbilityImageState = AiLabAbilityImageState("")) {
    val context = LocalContext.current
    val pager = LocalPagerHolder.current
    // remember has no key here, so the request is built once from the first imageUrl, and a later
    // state with another URL does not rebuild it.
    val request = remember {
        ImageRequest.Builder(context)
            .data(state.imageUrl)
            .build()
    }
    val painter = rememberAsyncImagePainter(request, context.imageLoader)
    // Holds the loaded drawable only when it implements Animatable. It stays null for still
    // images, which makes the start and stop calls below do nothing.
    var animatable by remember {
        mutableStateOf<Animatable?>(null)
    }
    // Animated images only play while the first page is shown
    LaunchedEffect(pager.pagerState?.currentPage) {
        // A missing pagerState yields a null page, which is not 0, so that case takes the stop
        // branch.
        if (pager.pagerState?.currentPage == 0) {
            animatable?.start()
        } else {
            animatable?.stop()
        }
    }
    // Keyed on painter.state, so it reruns when loading completes. On Success it stores the
    // drawable if it is Animatable, but it does not start or stop it itself.
    LaunchedEffect(painter.state) {
        if (painter.state is AsyncImagePainter.State.Success) {
            val drawable = (painter.state as AsyncImagePainter.State.Success).result.drawable
            if (drawable is Animatable) {
                animatable = drawable
            }
        }
    }
    Image(
        painter,
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun AiLabAbilityContrastView(state: AiLabAbilityContrastState = AiLabAbilityContrastState("", "")) {
    val context = LocalContext.current
    val pager = LocalPagerHolder.current
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // px is the divider's x position: dpToPx(maxWidth) times the animated fraction. If
        // dpToPx(maxWidth) returns 1080 and the fraction is 0.25, the divider sits at 270.
        val px: Float
        val key = rememberInfiniteTransition(label = "")
        // The fraction eases from 0 to 1 over 2500 ms and then reverses, so a sweep out and back
        // takes 5000 ms. Reading it.value during composition recomposes this content on every
        // animation frame.
        key.animateFloat(0f, 1f, animationSpec = infiniteRepeatable(
            tween(2500, easing = CubicBezierEasing(
                0.72f, 0.0f, 0.27f, 1.0f
            )), repeatMode = RepeatMode.Reverse
        ), label = "").also {
            px = dpToPx(maxWidth) * it.value
        }
        // Uses the ImageDecoder-based factory on API 28 and above, and the GIF factory below that.
        // The same factory goes to both requests.
        val decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoderDecoder.Factory()
        } else {
            GifDecoder.Factory()
        }
        // The first image fills the box underneath and is always fully drawn.
        AsyncImage(
            ImageRequest.Builder(context)
                .data(state.beforeUrl)
                .decoderFactory(decoder)
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The second image is drawn over the first. Its drawWithContent block decides how much of
        // it appears.
        AsyncImage(
            ImageRequest.Builder(context)
                .data(state.afterUrl)
                .decoderFactory(decoder)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .drawWithContent {
                    // Reveal the second image up to the animated divider and draw the divider line
                    if (pager.pagerState?.currentPage == 0) {
                        // Clipping to the rect from 0 to px shows this image left of the divider,
                        // while the first image shows through on the right. When the page is not
                        // 0, none of this image is drawn, so only the first image is visible.
                        clipRect(0f, 0f, px, size.height) {
                            this@drawWithContent.drawContent()
                        }
                        // The line's gradient stops run withAlpha 0, 0.8 and 0 from top to middle
                        // to bottom, so the divider fades out at both ends.
                        drawLine(
                            brush = Brush.verticalGradient(
                                colorStops = *arrayOf(
                                    0f to Color.White.withAlpha(0f),
                                    0.5f to Color.White.withAlpha(0.8f),
                                    1f to Color.White.withAlpha(0f),
                                )
                            ),
                            start = Offset(px, 0f),
                            end = Offset(px, size.height),
                            strokeWidth = dpToPx(2),
                        )
                    }
                },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun AiLabAbilityVideoView(state: AiLabAbilityVideoState) {
    val context = LocalContext.current
    val pager = LocalPagerHolder.current
    // A random UUID remembered for this composition keys this view's player inside the
    // ExoPlayUtils instance, so each video cell gets its own entry.
    val videoId = remember {
        UUID.randomUUID().toString()
    }
    Box {
        val videoHolder = remember {
            ExoPlayUtils.getInstance(context)
        }
        // Follows the same page rule as the images: start on page 0, pause on any other page or
        // when pagerState is null.
        LaunchedEffect(pager.pagerState?.currentPage) {
            if (pager.pagerState?.currentPage == 0) {
                videoHolder.startPlayer(videoId)
            } else {
                videoHolder.pausePlayer(videoId)
            }
        }
        // The Unit key makes this run once. When the view leaves composition, it pauses the player
        // for this id and then releases it.
        DisposableEffect(Unit) {
            onDispose {
                videoHolder.pausePlayer(videoId)
                videoHolder.releasePlayer(videoId)
            }
        }
        // The factory runs when the Android view is created. It inflates the layout, registers the
        // player for this id and URL against its playView, and hides the playback controls.
        AndroidView(
            factory = { con ->
                val holder = LayoutViewExoplayFullCropCenterBinding.inflate(LayoutInflater.from(con))
                videoHolder.getOrCreatePlayer(
                    videoId, state.videoUrl, holder.playView, true
                )
                holder.playView.useController = false
                holder.root
            },
            modifier = Modifier
                .clipToBounds()
                .fillMaxSize()
        )
    }
}

/**
 * Draws a full-width strip five times wider than it is tall. The strip darkens from transparent at
 * the top to withAlpha(0.64) black at the bottom, with the caption padded at the bottom.
 */
@Composable
fun AiLabAbilityMaskView(text: String = "") {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(5f)
            .background(
                Brush.verticalGradient(
                    colorStops = *arrayOf(
                        0f to Color.Transparent,
                        1f to Color.Black.withAlpha(0.64f),
                    )
                )
            )
    ) {
        Row(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 6.dp,
                )
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight with fill = false lets the caption take only the width it needs, up to the
            // row's width. Its own CenterVertically alignment overrides the row's Top alignment.
            Text(
                text,
                Modifier
                    .weight(1f, fill = false)
                    .align(Alignment.CenterVertically),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
