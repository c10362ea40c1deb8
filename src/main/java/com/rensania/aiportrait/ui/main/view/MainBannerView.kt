/*
 * Shows the main screen's banner carousel and sends a tapped banner to the screen its click type
 * selects. MainBannerView gets the MaterialViewModel scoped to the hosting base activity and asks
 * it to refresh once. It shows a shimmer while the banner LiveData is null, a retry box while the
 * list is empty, and BannerView otherwise. BannerView runs an endless pager that moves forward
 * every three seconds unless a finger is down, reports a show event for each page, and draws an
 * image, GIF or video background. A tap goes through launchBannerClick onto the activity's
 * lifecycle scope, where handleBannerClick fetches any needed data before it starts the next
 * activity.
 */
package com.rensania.aiportrait.ui.main.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import com.rensania.aiportrait.common.widget.WebActivity
import com.rensania.aiportrait.model.materialApiBean.Category
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.network.MaterialUtils
import com.rensania.aiportrait.ui.adsAct.OperationalActivity
import com.rensania.aiportrait.ui.detail.TemplateDetailActivity
import com.rensania.aiportrait.ui.hug.AiVideoTemplateActivity
import com.rensania.aiportrait.viewmodel.main.MaterialViewModel
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.MaterialCacheStore.CacheKeys
import unnamed.AppUtils
import unnamed.FeatureType
import unnamed.LocalPagerHolder
import unnamed.findBaseActivity
import unnamed.withAlpha

/**
 * Runs handleBannerClick on Dispatchers.Default inside the activity's lifecycleScope, so the
 * category fetches stay off the main thread and are cancelled with the activity; the source tag is
 * always "PHOTO_BANNER".
 */
private fun launchBannerClick(
    activity: BaseActivityVBind?,
    item: MainBannerMaterialItem
) {
    // When the composable's context has no BaseActivityVBind, the tap does nothing.
    activity ?: return

    activity.lifecycleScope.launch(Dispatchers.Default) {
        handleBannerClick(item, activity, "PHOTO_BANNER")
    }
}

/**
 * Needs a non-empty list: banners.first() throws on an empty one, and a pageCount of zero would
 * divide by zero in the index modulo. MainBannerView calls it only from its non-empty branch.
 */
@Composable
private fun BannerView(banners: List<MainBannerMaterialItem>) {
    val context = LocalContext.current
    // Each pager index maps to a banner as index % pageCount, so the first page shown depends on
    // the count: the start page 1073741823 gives banners[0] for 3 banners but banners[1] for 2.
    val pageCount = banners.size

    // Effectively endless pager that starts in the middle
    val state = rememberPagerState(
        pageCount = { Int.MAX_VALUE },
        initialPage = Int.MAX_VALUE / 2
    )

    // The aspect ratio is taken once from the first banner's bg_scale as width / height, so [3, 2]
    // gives 1.5. It is remembered without keys, so a later list keeps the old ratio. bg_scale must
    // be non-null and hold two entries.
    val ratio = remember {
        val first = banners.first()
        val w = first.bg_scale!![0].toFloat()
        val h = first.bg_scale!![1]
        w / h
    }

    // The shared outer pager's state is read below to tell which tab of the main screen is
    // visible.
    val pagerHolder = LocalPagerHolder.current
    val scope = rememberCoroutineScope()
    var touch by remember { mutableStateOf(false) }

    // Holds the running auto-scroll loop so each restart can cancel the old one first; otherwise
    // two loops would each move the pager.
    val autoScrollJob = remember { mutableStateOf<Job?>(null) }
    // The latest lifecycle event is a key of the report effect below, so coming back to ON_RESUME
    // reports the current page again.
    val event = rememberLifecycleEvent()

    // Restarts on every page change and lifecycle event, but reports only while resumed. The
    // "Template" value is "B_" plus the slug of the English title, and banners with no English
    // title are not reported.
    LaunchedEffect(state.currentPage,event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            val realIndex = state.currentPage % pageCount
            // Only report while the outer main pager shows this tab
            if (pagerHolder.pagerState?.currentPage == 2) {
                val en = banners[realIndex].title?.translate?.en
                if (en != null) {
                    val bundle = Bundle()
                    val text = "B_".plus(AppUtils.toSlug(en))
                    bundle.putString("Template", text)
                    AnalyticsTracker.event(context, "AIGC_Photo_BannerShow", bundle)
                }
            }
        }
    }

    // Restart the auto scroll whenever the touch state changes
    LaunchedEffect(touch) {
        // The loop runs in rememberCoroutineScope, not in this effect's own coroutine, so a
        // restart of the effect does not stop it; it has to be cancelled here.
        autoScrollJob.value?.cancel()
        // The loop reads touch each round: after a press ends, a new loop starts and waits a full
        // 3 seconds before it moves.
        autoScrollJob.value = scope.launch {
            while (!touch) {
                delay(3000)
                // It always moves one page forward; with Int.MAX_VALUE pages and a start in the
                // middle, about a billion forward steps are available.
                state.animateScrollToPage(state.currentPage + 1)
            }
        }
    }

    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio)
                .pointerInput(Unit) {
                    // touch stays true for as long as a finger is down, which stops auto-scroll.
                    // tryAwaitRelease returns on release or on cancel, and touch resets in both
                    // cases.
                    detectTapGestures(onPress = {
                        touch = true
                        tryAwaitRelease()
                        touch = false
                    })
                },
            beyondBoundsPageCount = 1
        ) { index ->

            val item = banners[index % pageCount]
            // bg_type must be non-null. Value 1 shows a still image, 3 an animated GIF, 2 a video,
            // and any other value an empty box.
            val type = item.bg_type!!
            // Tapping anywhere on the card looks up the base activity from the context and passes
            // this banner to launchBannerClick.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 15.dp)
                    .antiShakeClick { launchBannerClick(findBaseActivity(context), item) },
                contentAlignment = Alignment.TopStart
            ) {
                when (type) {
                    1 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                        ) {
                            // The URL is held in state and set from bg_url in an effect after the
                            // first composition; a null bg_url becomes an empty string.
                            val imageUrl = remember { mutableStateOf("") }
                            LaunchedEffect(Unit) {
                                imageUrl.value = item.bg_url.orEmpty()
                            }
                            AsyncImage(
                                model = imageUrl.value,
                                contentDescription = "",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    3 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                        ) {
                            val gifUrl = remember { mutableStateOf("") }
                            LaunchedEffect(Unit) {
                                gifUrl.value = item.bg_url.orEmpty()
                            }
                            // The request is rebuilt on every recomposition with the current URL.
                            // API 28 and above decode animation with the platform ImageDecoder
                            // through Coil, and older versions use Coil's GifDecoder.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(gifUrl.value)
                                    .decoderFactory(
                                        if (Build.VERSION.SDK_INT >= 28) ImageDecoderDecoder.Factory()
                                        else GifDecoder.Factory()
                                    )
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    2 -> {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                        ) {
                            val videoUrl = remember { mutableStateOf("") }
                            LaunchedEffect(Unit) {
                                videoUrl.value = item.bg_url.orEmpty()
                            }
                            // Each video page keeps its own ExoPlayer across recompositions and
                            // releases it in onDispose when the page leaves composition. With
                            // beyondBoundsPageCount = 1, a neighbouring video page keeps its
                            // player until it scrolls further away.
                            val player = remember { ExoPlayer.Builder(context).build() }
                            // Keyed on the URL, so the player loads and starts playing only once
                            // the URL effect has filled it in; while the URL is empty it does
                            // nothing.
                            LaunchedEffect(videoUrl.value) {
                                if (videoUrl.value.isNotEmpty()) {
                                    player.setMediaItem(MediaItem.fromUri(videoUrl.value))
                                    player.prepare()
                                    player.play()
                                }
                            }
                            DisposableEffect(Unit) {
                                onDispose { player.release() }
                            }
                            AndroidView(
                                factory = { ctx ->
                                    PlayerView(ctx).apply { this.player = player }
                                }
                            )
                        }
                    }

                    else -> {
                        Box(Modifier.fillMaxSize())
                    }
                }

                // An 86dp scrim fades from transparent to 60% black at the bottom of the card,
                // behind the title row. Its bottom corners match the 10dp clip of the background.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(86.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.withAlpha(0.60f)
                                )
                            ),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = 10.dp,
                                bottomStart = 10.dp
                            )
                        )
                )

                Row(
                    Modifier
                        .padding(start = 15.dp, end = 15.dp, bottom = 12.dp)
                        .align(Alignment.BottomCenter),
                    verticalAlignment = Alignment.Top
                ) {
                    // The title follows the app's current language and is blank when the banner
                    // has no title translation.
                    Text(
                        text = item.title?.translate?.getTransByLanguage(BaseActivityVBind.currentLanguage()) ?: "",
                        color = Color.White, fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                    )
                    // The "try it" label is only decoration; the tap is handled by the whole card
                    // above.
                    Text(
                        text = stringResource(id = AiTextStringIds.try_it),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .background(
                                Color.White.withAlpha(0.90f),
                                RoundedCornerShape(10.dp)
                            )
                            .padding(horizontal = 28.dp, vertical = 10.dp)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Because the list is non-empty here, dotCount is at least 1, and the modulo below is
            // defined.
            val dotCount = pageCount.coerceAtLeast(0)
            repeat(dotCount) {
                // A dot is selected by the same modulo as the pages. With 3 banners, page
                // 1073741824 gives 1, so the second dot is the wide one.
                val selected = state.currentPage % dotCount == it
                val width = if (selected) 20.dp else 6.dp
                val color = if (selected) Color.White else Color.White.withAlpha(0.20f)

                // Switching pages animates the dot width between 6dp and 20dp, and its colour
                // between 20% and full white.
                val wAnim = animateDpAsState(targetValue = width, label = "")
                val cAnim by animateColorAsState(targetValue = color, label = "")
                Box(
                    Modifier
                        .width(wAnim.value)
                        .height(6.dp)
                        .background(cAnim, CircleShape)
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}


@Composable
fun MainBannerView() {
    val activity = findBaseActivity(LocalContext.current)
    // The ViewModel is scoped to the activity, so other composables that use the same owner see
    // the same banner data. Without a base activity, vm and observed stay null, and the shimmer
    // stays.
    val vm: MaterialViewModel? = if (activity != null) viewModel<MaterialViewModel>(activity) else null

    val observed = vm?.bannerData()?.observeAsState()
    // Refresh is called once, when this composable first enters composition.
    LaunchedEffect(Unit) { vm?.refresh() }
    AnimatedContent(
        targetState = observed?.value,
        label = ""
    ) { items ->
        when {
            // A null value means no banner list has been delivered yet, so a shimmer with the
            // usual 1.4 ratio is shown.
            items == null -> {
                Box(
                    Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.4f)
                        .shimmer()
                        .background(Color.White.withAlpha(0.20f), RoundedCornerShape(10.dp))
                )
            }

            // An empty list shows a retry box, and tapping it calls refresh again.
            items.isEmpty() -> {
                Box(
                    Modifier
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.4f)
                        .background(Color.White.withAlpha(0.10f), RoundedCornerShape(10.dp))
                        .antiShakeClick { vm?.refresh() }
                ) {
                    Text(
                        stringResource(id = AiTextStringIds.try_again),
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .background(
                                Color.White, CircleShape
                            )
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                            .align(Alignment.Center),
                    )
                }
            }

            else -> {
                // Only this branch reaches BannerView, which keeps its non-empty precondition.
                BannerView(items)
            }
        }
    }
}

/**
 * Picks the next screen from click_type; values with no branch do nothing. launchBannerClick calls
 * it on Dispatchers.Default, so the loading-dialog calls switch to the main thread.
 */
suspend fun handleBannerClick(
    item: MainBannerMaterialItem,
    activity: BaseActivityVBind,
    sourceFrom: String
) {
    when (item.click_type) {
        // Type 1 opens WebActivity with the banner's url as the "url" extra.
        1 -> {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("url", item.url)
            activity.startActivity(intent)
        }

        // Type 2 fetches the home categories while the loading dialog shows. It keeps only layout
        // types 1 and 2, and opens the detail screen at the position of the banner's category in
        // that filtered list.
        2 -> {
            withContext(Dispatchers.Main) { activity.showLoading() }

            val categories = MaterialUtils.fetchHomeCategory()
            // When the fetch returns null, an empty list is sent. A matching category with any
            // other layout type is dropped here too, so its index is also -1.
            val list = categories?.filter { it.layoutType == 2 || it.layoutType == 1 } ?: emptyList()
            // target is null if no category has the banner's category_id, so selectIndex is -1.
            val target = categories?.firstOrNull { it.categoryId == item.category_id }
            val selectIndex = list.indexOf(target)

            withContext(Dispatchers.Main) { activity.hideLoading() }

            val intent = Intent(activity, TemplateDetailActivity::class.java)
            intent.putExtra("selectIndex", selectIndex)
            intent.putParcelableArrayListExtra("data", ArrayList(list))
            activity.startActivity(intent)
        }

        // Type 5 loads the template list of video_category_id, which must be non-null. It finds
        // the template whose id equals the text of video_location_id, so 42 matches id "42".
        5 -> {
            withContext(Dispatchers.Main) { activity.showLoading() }

            val vg = item.video_category_id!!
            val el: Category? = MaterialUtils.fetchDetailList(vg)
            // When the list fetch fails, or no template matches, the loading dialog is hidden and
            // no screen opens.
            if (el == null) {
                withContext(Dispatchers.Main) { activity.hideLoading() }
                return
            }
            val templateItem: Detail = el.detail.firstOrNull {
                it.id.equals(item.video_location_id.toString())
            } ?: run {
                withContext(Dispatchers.Main) { activity.hideLoading() }
                return
            }
            // The position within el.detail tells the next screen which template to show first.
            val index = el.detail.indexOf(templateItem)

            // Cache the whole template list for the next screen
            val key = CacheKeys.templateListKey
            // The next screen gets the list through this cache, under the same key.
            CacheKeys.putString(key, GsonUtils.getGson().toJson(el.detail))

            // The dialog is hidden before the next activity starts, so it does not stay over the
            // new screen.
            withContext(Dispatchers.Main) { activity.hideLoading() }

            // The next screen gets the cache key, the start index, the template title in the
            // default language of getTransByLanguage, and the AI_HUG feature ordinal.
            AiVideoTemplateActivity.locationIndexOf(
                activity,
                CacheKeys.templateListKey,
                index,
                templateItem.title.translate.getTransByLanguage(),
                FeatureType.AI_HUG.ordinal
            )
        }

        // Type 6 opens OperationalActivity only when page is "act2" and passes the source tag
        // through; any other page value does nothing.
        6 -> {
            if (item.page == "act2") {
                OperationalActivity.launch(activity, 1213, sourceFrom)
            }
        }

        else -> {}
    }
}
