/*
 * Shows a recommendation popup: a white rounded card with a looping, auto-scrolling pager of
 * banners, a close button over the banner's top-right corner, and a bottom button.
 * ConditionalHorizontalPager maps a virtual pager of 1000 pages onto the items by modulo. It
 * pauses auto-scroll while a finger is down and reports each settled page. MainRecommendDialog
 * uses that report to mark the item shown, save the list through DataHelper and store the visible
 * index, which the bottom button later reads to log a click, route the banner and dismiss
 * vmDialog. Each banner first resolves its preview URL on the IO dispatcher, then shows it as a
 * still image, a muted looping video or an animated GIF depending on bg_type.
 */
package com.rensania.aiportrait.common.utils.composeDialog

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView

import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.ui.main.view.handleBannerClick
import com.rensania.aiportrait.viewmodel.main.MainViewModel
import com.rensania.base.dialog.BaseDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.findActivity
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppUtils
import unnamed.MediaCacheHolder
import unnamed.PreviewUrlResolver
import com.blankj.utilcode.util.ScreenUtils as ScreenInfo
import android.text.TextUtils
import com.rensania.aiportrait.R.drawable as ToBackIcons

/**
 * Builds a pager that seems endless for two or more items, auto-advances every autoScrollInterval
 * milliseconds and calls content with the real item index, always in 0 until items.size.
 */
@Composable
fun ConditionalHorizontalPager(
    items: List<MainViewModel.AiStyleRecommendModel>,
    modifier: Modifier = Modifier,
    autoScrollInterval: Long = 3000,
    onPageShown: (Int) -> Unit = {},
    content: @Composable (Int) -> Unit,
) {
    // With no items nothing is drawn and no state is remembered, so the modulo arithmetic below
    // never divides by zero.
    if (items.isEmpty()) return
    // Starts the pager near the middle of the 1000 pages on a page that maps to item 0. For
    // example, 3 items gives multi 333, midIndex 166 and initial page 498, and 498 % 3 is 0,
    // leaving hundreds of pages to swipe in either direction. With more than 1000 items multi is 0
    // and the pager starts at page 0.
    val multi = 1000 / items.size
    val midIndex = multi / 2
    // A single item gets a plain one-page pager with no looping and no auto-scroll.
    val pagerState = if (items.size == 1) {
        rememberPagerState(pageCount = { items.size })
    } else {
        rememberPagerState(
            initialPage = midIndex * items.size,
            pageCount = { 1000 },
        )
    }
    // This scope belongs to the composition, not to the LaunchedEffect, so the scroll loop
    // outlives the effect's coroutine and has to be cancelled by hand.
    val scope = rememberCoroutineScope()
    // Holds the running scroll loop so each restart can cancel the previous loop before starting a
    // new one.
    val autoScrollJob = remember { mutableStateOf<Job?>(null) }
    val isUserInteracting = remember { mutableStateOf(false) }

    // 仅在有多页时启动自动滚动
    if (items.size > 1) {
        // Restarts on every press and every release. On press the new loop breaks at once. On
        // release a fresh loop waits a full interval before moving, so the page never jumps right
        // after the user lets go.
        LaunchedEffect(isUserInteracting.value) {
            autoScrollJob.value?.cancel()
            autoScrollJob.value = scope.launch {
                while (true) {
                    if (isUserInteracting.value) break
                    delay(autoScrollInterval)
                    // Wraps around the 1000 virtual pages, so from page 999 the target is page 0.
                    val targetPage = (pagerState.currentPage + 1) % pagerState.pageCount
                    ("BannerView: Scrolling to $targetPage")
                    pagerState.animateScrollToPage(targetPage)
                }
            }
        }
    }


    val context = LocalContext.current
    // Runs on first composition and on every page change. It reports the item index, for example
    // page 499 with 3 items reports item 1, and logs a popup-show event tagged "H_" plus a slug of
    // the banner's English title.
    LaunchedEffect(pagerState.currentPage) {
        onPageShown(pagerState.currentPage % items.size)
        val tpl = AppUtils.toSlug(items[pagerState.currentPage % items.size].materialBanner.title?.translate?.en)
        AnalyticsTracker.event(context = context, "Homepage_PopupShow", Bundle().apply {
            putString("Template", "H_$tpl")
        })
    }


    HorizontalPager(
        modifier = modifier
            .pointerInput(Unit) {
                // Sets the flag for the whole press: tryAwaitRelease suspends until the finger
                // lifts or the gesture is cancelled. Touches that start a swipe count as presses
                // too.
                detectTapGestures(
                    onPress = {
                        isUserInteracting.value = true
                        tryAwaitRelease()
                        isUserInteracting.value = false
                    },
                )
            },
        state = pagerState,
    ) { page ->
        content(page % items.size)
    }
}

/**
 * Expects details to be non-empty and the first item's materialBanner.bg_scale to be non-null with
 * at least two entries. That first item alone sets the aspect ratio of every banner.
 */
@Composable
fun MainRecommendDialog(details: List<MainViewModel.AiStyleRecommendModel>, vmDialog: BaseDialog?) {
    // Stays -1 until the pager reports its first shown page. The bottom button indexes details
    // with this value.
    val index = remember { mutableIntStateOf(-1) }
    val context = LocalContext.current
    // Sets the card width in pixels to 74% of the screen width.
    val width = ScreenInfo.getScreenWidth() * 0.74
    val scope = rememberCoroutineScope()
    // bg_scale is read as [width, height].
    val bgScale = details[0].materialBanner.bg_scale!!
    // For example, bg_scale [3, 4] with width 800 gives height about 1066.7 and ratio 0.75. Width
    // cancels out, so ratio always equals bg_scale[0] / bg_scale[1].
    val height = width * (bgScale[1].toFloat() / bgScale[0])
    val ratio = (width / height).toFloat()

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // flex to wrap
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
            // Each settled page sets show on its item, writes a copy of the whole list back
            // through DataHelper and records the index for the bottom button.
            ConditionalHorizontalPager(items = details, onPageShown = { i ->
                // Marks the shown item and saves the whole list again each time a page settles.
                details[i].show = true
                DataHelper.setRecommendAiStyles(details.toMutableList())
                index.intValue = i
            }) { i ->
                "MainRecommendDialog: ${details[i]}"
                // banner with size from bgScale
                when (details[i].materialBanner.bg_type) {
                    // bg_type 1 shows a cropped still image, 2 a muted looping video and 3 an
                    // animated image. Any other value leaves the page empty.
                    1 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .fillMaxWidth()
                                .aspectRatio(ratio), contentAlignment = Alignment.TopStart
                        ) {
                            // Stays empty until resolution finishes, and stays empty if normalize
                            // returns null, so the image has nothing to load until a URL arrives.
                            val url = remember { mutableStateOf("") }
                            // Runs once each time the page enters composition. Swiping a page far
                            // enough to leave composition cancels a pending lookup.
                            LaunchedEffect(Unit) {
                                withContext(Dispatchers.IO) {
                                    val previewUrl = PreviewUrlResolver.instance.fetch(details[i].previewUrl)
                                    PreviewUrlResolver.instance.normalize(previewUrl)?.let { url.value = it }
                                }
                            }
                            AsyncImage(model = url.value, contentDescription = "", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        }
                    }

                    2 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .fillMaxWidth()
                                .aspectRatio(ratio), contentAlignment = Alignment.TopStart
                        ) {
                            val url = remember { mutableStateOf("") }
                            LaunchedEffect(Unit) {
                                withContext(Dispatchers.IO) {
                                    val previewUrl = PreviewUrlResolver.instance.fetch(details[i].previewUrl)
                                    PreviewUrlResolver.instance.normalize(previewUrl)?.let { url.value = it }
                                }
                            }
                            // Creates one player per composed page and keeps it across
                            // recompositions.
                            val exoPlayer = remember { ExoPlayer.Builder(context).build() }
                            // Keyed on the URL, so playback starts only after the resolved address
                            // arrives. Reads go through the shared media cache and fall back to
                            // DefaultDataSource on a miss.
                            LaunchedEffect(url.value) {
                                if (!TextUtils.isEmpty(url.value)) {
                                    val mediaItem = MediaItem.fromUri(url.value)
                                    // 设置缓存工厂，使用 MediaCacheHolder 管理的缓存实例
                                    val cacheDataSourceFactory = CacheDataSource.Factory()
                                        .setCache(MediaCacheHolder.cache())
                                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                                    val mediaSource =
                                        ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                                            .createMediaSource(mediaItem)
                                    exoPlayer.setMediaSource(mediaSource)
                                    exoPlayer.prepare()
                                    exoPlayer.play()
                                }
                            }
                            // Releases this page's player when the page leaves composition or the
                            // dialog closes, so each player lives only as long as its page is
                            // composed.
                            DisposableEffect(Unit) {
                                onDispose {
                                    exoPlayer.pause()
                                    exoPlayer.release()
                                }
                            }
                            // The factory runs once per view: it attaches the remembered player,
                            // hides controls, repeats the single item and mutes it.
                            AndroidView(
                                factory = { context ->
                                    PlayerView(context).apply {
                                        player = exoPlayer
                                        useController = false
                                        player?.repeatMode = Player.REPEAT_MODE_ONE
                                        player?.volume = 0f // 启动时静音
                                    }
                                },
                            )
                        }
                    }

                    3 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .fillMaxWidth()
                                .aspectRatio(ratio), contentAlignment = Alignment.TopStart
                        ) {
                            val url = remember { mutableStateOf("") }
                            LaunchedEffect(Unit) {
                                withContext(Dispatchers.IO) {
                                    val previewUrl = PreviewUrlResolver.instance.fetch(details[i].previewUrl)
                                    PreviewUrlResolver.instance.normalize(previewUrl)?.let { url.value = it }
                                }

                            }
                            // Rebuilt on every recomposition from the current url.value. On API 28
                            // and above it decodes through ImageDecoder; below that it uses
                            // GifDecoder, so animated images play on both.
                            val imageRequest = ImageRequest.Builder(context)
                                .data(url.value)
                                .apply {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        this.decoderFactory(ImageDecoderDecoder.Factory())
                                    } else {
                                        this.decoderFactory(GifDecoder.Factory())
                                    }
                                }
                                .build()

                            AsyncImage(
                                model = imageRequest,
                                contentDescription = "",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                }
            }
            // Close button over the banner's top-right corner. Clicks go through antiShakeClick
            // and dismiss vmDialog when one was passed.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(start = 0.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(360.dp))
                    .antiShakeClick {
                        vmDialog?.dismiss()
                    }
                    .background(Color(0x4d000000)), contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(id = ToBackIcons.white_close_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(
                            RoundedCornerShape(360.dp),
                        ),
                )
            }

            // 添加底部渐变阴影
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(80.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.White.copy(alpha = 0.83f),
                                Color.White,
                            ),
                        ),
                    ),
            )
        }

        // below banner
        Box(
            Modifier
                .padding(horizontal = 13.dp)
                .padding(bottom = 30.dp)
                .clip(RoundedCornerShape(91.dp))
                .align(Alignment.CenterHorizontally)
                .antiShakeClick {
                    // Logs a click event for the item last reported by the pager, which is the
                    // banner currently visible. It then hands that banner to handleBannerClick
                    // with the source tag "DIALOG".
                    scope.launch {
                        details.forEach { it ->
                            "MainRecommendDialog: ${it}"
                        }
                        "MainRecommendDialog点击: ${index.intValue}"
                        val tpl = AppUtils.toSlug(details[index.intValue].materialBanner.title?.translate?.en)
                        AnalyticsTracker.event(
                            context = context, "Homepage_PopupClk", Bundle().apply {
                                putString("Template", "H_$tpl")
                            },
                        )
                        // If no Activity can be found from the context, the coroutine returns here
                        // and the dialog stays open.
                        handleBannerClick(
                            details[index.intValue].materialBanner, context.findActivity() ?: return@launch, "DIALOG",
                        )
                        // Dismisses only after routing has been started, so the dialog closes as
                        // the target screen opens.
                        vmDialog?.dismiss()
                    }
                }
                .background(Color.Black)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart
        ) {
            // Label of the bottom call-to-action, with padding that sets the button's height.
            Text(
                text = stringResource(id = AiTextStringIds.start_creating),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                color = Color.White,
                fontSize = 16.sp,
            )
        }
    }
}
