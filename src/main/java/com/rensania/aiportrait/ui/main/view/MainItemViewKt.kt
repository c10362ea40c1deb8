/*
 * Renders two kinds of home-feed rows in Jetpack Compose. One is a category row of template tiles.
 * The other is a promotional banner that shows either an animated image or a muted looping video.
 * Category details come from an activity-scoped MaterialViewModel's LiveData map keyed by
 * categoryId. Each tile loads its preview through a shared image loader, and a success callback
 * clears a loading flag that the tile owns and passes to its contrast children. Taps go one of
 * three ways: to the detail activity through an Intent, straight to the host's templateOpener, or,
 * for the banner, through an IO coroutine that fetches the category and opens one supported entry
 * at random.
 */
package com.rensania.aiportrait.ui.main.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.os.Bundle
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.composeUtils.commonClick
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean.HomeCategoryBeanItem
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.network.MaterialUtils
import com.rensania.aiportrait.ui.detail.TemplateDetailActivity
import com.rensania.aiportrait.viewmodel.main.MaterialViewModel
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AnimatedImageDecoder
import unnamed.AppSettings
import unnamed.AuthGate
import unnamed.DispatcherContext
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.ErrorResult
import unnamed.FunTypeRegistry
import unnamed.GifDecoder
import unnamed.ImageRequest
import unnamed.LoadingOverlay
import unnamed.LocalHostScope
import unnamed.LocalIsVip
import unnamed.LocalPagerHolder
import unnamed.MediaCacheHolder
import unnamed.NavHostScope
import unnamed.PagerHolder
import unnamed.AiPhotoMapper as PhotoModelMapper
import com.rensania.aiportrait.R
import unnamed.SuccessResult
import unnamed.TitleText
import unnamed.dpToPx
import unnamed.findActivity
import unnamed.safeText
import unnamed.sharedImageLoader
import unnamed.withAlpha

/**
 * 主页列表项视图集合
 *
 * 包含以下内容：
 * - **MainTempCategory**：分类标题、“全部”入口与模板横向列表（LazyRow）
 * - **MainSpreadBanner**：推广模块渲染，支持图片/视频，底部渐变 + CTA
 * - **openTemplateDetailActivity**：筛选 layoutType 为 1、2 的分类，打包为 Intent 跳转详情页
 * - **loadCategoryAndOpen**：加载分类 → 过滤支持类型 → 随机选取一个模板打开
 * - **ContrastView**：前后对比视图，前景按进度裁剪揭示
 * - **TempContrastView**：对比图加载与进入对比态（内部方法）
 * - **TempView**：单个模板项渲染，含加载态、VIP 标记、GIF 处理
 */
@Composable
fun MainTempCategory(maxWidth: Dp, index: Int, categoryData: HomeCategoryBean) {
    val context = LocalContext.current
    // remember has no key, so the item is read once for this composition slot. Later changes to
    // index or categoryData do not re-read it.
    val category = remember { categoryData[index] }

    // The ViewModel is scoped to the hosting activity, so every category row shares one instance.
    // If no activity is found, this is null and the row shows no tiles.
    val materialViewModel = context.findActivity()?.let { viewModel<MaterialViewModel>(it) }
    val categoryLiveData = materialViewModel?.categoryLiveData()?.observeAsState()

    // Any missing link gives an empty list, so the LazyRow renders zero items instead of failing.
    // That covers no ViewModel, no LiveData value yet, no entry for this categoryId, or a null
    // detail.
    val categoryDetail = categoryLiveData?.value?.get(category.categoryId)?.detail ?: emptyList()

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp)) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 16.dp)) {
            // 优先使用 themesKey 对应的多语言字符串，找不到时回退到 themes
            val title = context.resources?.let { resources ->
                val identifier = resources.getIdentifier(category.themesKey, "string", AppUtils.getAppPackageName())
                // getIdentifier looks the name up at runtime in the app's own package and returns
                // 0 when no string resource has that name.
                if (identifier != 0) context.resources?.getString(identifier) else category.themes
            } ?: category.themes
            // The non-null assertion requires themes to be set whenever no string resource matches
            // themesKey.
            Text(
                text = title!!,
                modifier = Modifier.align(Alignment.CenterStart),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .commonClick {
                        // Receives the whole category list plus the tapped item. Only the
                        // layoutType 1 and 2 entries reach the detail activity.
                        openTemplateDetailActivity(context, categoryData, category)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(AiTextStringIds.all),
                    color = Color(0x99FFFFFF),
                    fontSize = 14.sp
                )
                Image(
                    painter = painterResource(DrawableResIds.svg_next),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(Color(0x99FFFFFF))
                )
            }
        }

        // 列表项高宽比
        val ratio: Float = remember(categoryDetail) {
            // Only the first detail decides the height-to-width ratio, and every tile in the row
            // shares it.
            val aiPhotoModelFirst = categoryDetail.firstOrNull()
            when (FunTypeRegistry.contrastFunTypes().contains(aiPhotoModelFirst?.funType)) {
                true -> {
                    // The ratio equals second divided by first. For example, a parsed pair of (3,
                    // 4) gives 1 / 0.75 = 1.333, so a 120dp-wide tile is 160dp tall. A missing
                    // config is parsed as an empty string.
                    val size = PhotoModelMapper.parsePreviewSize(aiPhotoModelFirst?.config ?: "")
                    1f / (size.first.toFloat() / size.second.toFloat())
                }
                // Non-contrast rows use 1 / 1.3333334 ≈ 0.75, so a 120dp-wide tile is 90dp tall.
                false -> 1f / 1.3333334f
            }
        }

        BoxWithConstraints {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(start = 15.dp, end = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // There is one tile per detail. Width comes from the caller's maxWidth and height
                // from maxWidth × ratio, not from the row's own constraints.
                items(categoryDetail.size) { position ->
                    Box(modifier = Modifier
                        .width(maxWidth)
                        .height(maxWidth * ratio)) {
                        TempView(categoryDetail, position)
                    }
                }
            }
        }
    }

}

/**
 * Keeps only layoutType 1 or 2 entries and sends them with the tapped item's position in that
 * filtered list. If the tapped item has another layout type, indexOf uses equals, finds nothing,
 * and "selectIndex" is -1.
 */
private fun openTemplateDetailActivity(context: Context, bean: HomeCategoryBean, item: HomeCategoryBeanItem) {
    val categoryBeanItem = bean.filter {
        it.layoutType == 1 || it.layoutType == 2
    }
    Intent(context, TemplateDetailActivity::class.java).apply {
        val indexOf = categoryBeanItem.indexOf(item)
        putExtra("selectIndex", indexOf)
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type. The items
        // must be Parcelable.
        putParcelableArrayListExtra("data", ArrayList(categoryBeanItem))
        context.startActivity(this)
    }

}

/**
 * Stacks the target image over the original and reveals it from the left by clipping to
 * currentWidth. The two scale in opposite directions: as currentProgress goes 0→1, the original
 * grows from 1.0 to 1.2 and the target shrinks from 1.2 to 1.0.
 */
@Composable
private fun ContrastView(originalUrl: String, targetUrl: String, loading: MutableState<Boolean>) {
    val context = LocalContext.current
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val currentIndex = remember { mutableIntStateOf(0) }
        val currentProgress = remember { Animatable(0f) }
        val popupTag = remember { mutableStateOf(false) }

        // popupTag starts false, so this targets 1 and begins at 1. It only animates, over 300 ms,
        // if popupTag flips.
        val lastProgress = animateFloatAsState(if (popupTag.value) 0f else 1f, tween(300, easing = CubicBezierEasing(.72f, .0f, .27f, 1f)), label = "")

        // Runs on first composition and again whenever currentIndex changes. With popupTag false
        // it animates currentProgress from 0 to 1 using Animatable's default spring.
        LaunchedEffect(key1 = currentIndex.intValue) { currentProgress.animateTo(if (popupTag.value) 0f else 1f) }
        // 前景可见宽度（像素）
        val currentWidth = dpToPx(16) + (dpToPx(maxWidth) - dpToPx(16) * 1.2f * lastProgress.value) * currentProgress.value
        val listener = object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {}
            override fun onCancel(request: ImageRequest) {}
            override fun onError(request: ImageRequest, result: ErrorResult) {}
            // Only the original image's request carries this listener. The shared loading flag can
            // therefore clear before the target image arrives.
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                loading.value = false
            }
        }
        // Built once without keys, so different URLs passed on a later recomposition do not
        // rebuild either request.
        val originalRequest = remember { ImageRequest.Builder(context).data(originalUrl).listener(listener).build() }
        val effectRequest = remember { ImageRequest.Builder(context).data(targetUrl).build() }
        val firstCoverPainter = rememberAsyncImagePainter(originalRequest, sharedImageLoader())
        val lastCoverPainter = rememberAsyncImagePainter(effectRequest, sharedImageLoader())


        Image(
            firstCoverPainter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .scale(1 + 0.2f * currentProgress.value),
            contentScale = ContentScale.Crop
        )

        Image(
            lastCoverPainter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .scale(1.2f - 0.2f * currentProgress.value)
                .drawWithContent {
                    // left defaults to 0, so the target is drawn only from the left edge to
                    // currentWidth pixels. The original shows through to the right of that line.
                    clipRect(right = currentWidth) {
                        this@drawWithContent.drawContent()
                    }
                },
            contentScale = ContentScale.Crop
        )

        val textSize = remember { mutableStateOf(IntSize.Zero) }
        Text(
            text = stringResource(AiTextStringIds.after),
            modifier = Modifier
                .onGloballyPositioned { textSize.value = it.size }
                .graphicsLayer {
                }, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(
            text = stringResource(AiTextStringIds.before),
            modifier = Modifier
                .graphicsLayer {
                }, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}


/**
 * Runs on the activity's lifecycleScope, so the work is cancelled when the activity's lifecycle
 * ends. The IO dispatcher keeps the category fetch off the main thread.
 */
private fun loadCategoryAndOpen(
    bind: BaseActivityVBind?,
    item: HomeCategoryBeanItem,
    navScope: NavHostScope,
) {
    // A null host means the tap does nothing.
    bind ?: return

    bind.lifecycleScope.launch(DispatcherContext.io()) {
        bind.showLoading()
        val category = MaterialUtils.fetchCategory(item.categoryId)
        bind.hideLoading()
        // Filters on the fun type parsed from each entry's config string. A null category or a
        // null detail list leaves categoryDetail null.
        val categoryDetail = category?.detail?.filter {
            FunTypeRegistry.supportedTypes().contains(PhotoModelMapper.parseFunType(it.config))
        }
        val detail = categoryDetail?.randomOrNull()
        // Covers a null list and an empty filtered list alike: the coroutine ends quietly with no
        // navigation.
        detail ?: return@launch
        // This second check reads the detail's funType field rather than the parsed config. When
        // it fails, the entry goes to AuthGate.requireLogin and is not opened.
        if (!FunTypeRegistry.isSupported(detail.funType)) {
            AuthGate.requireLogin(bind)
            return@launch
        }
        // Opens with isFromMid = true, unlike the tile tap in TempView, which omits it.
        navScope.templateOpener?.open(detail, isFromMid = true)
    }

}

@Composable
fun MainSpreadBanner(item: HomeCategoryBeanItem) {
    val context = LocalContext.current
    val aspectRatio = remember {
        // The ratio is preview[0] / preview[1], with 1 for a null preview. For example, [16, 9]
        // gives 1.78, so a 356dp-wide banner is 200dp tall.
        val darg = (item.preview?.get(0) ?: 1) / (item.preview?.get(1) ?: 1).toFloat()
        darg
    }
    // The cast requires the provided host scope to be a NavHostScope. Any other value throws
    // ClassCastException.
    val navScope = LocalHostScope.current as NavHostScope
    Box(modifier = Modifier
        .padding(horizontal = 15.dp)
        .padding(top = 8.dp)
        .fillMaxWidth()
        .aspectRatio(aspectRatio)
        .commonClick {
            // Logs the click with the theme as "Kind". The source is set before the asynchronous
            // category load starts.
            AnalyticsTracker.event(context, "Banner_Mid_Click", Bundle().apply { putString("Kind", safeText(item.themes)) })
            AppSettings.current.source = "Template"
            loadCategoryAndOpen(context.findActivity(), item, navScope)
        }) {
        // Format 1 or 3 uses the image path and 2 uses the video path. Any other format draws only
        // the gradient and text over an empty box.
        when (item.format) {
            1, 3 -> {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data("https://media.example/" + item.url)
                            .decoderFactory(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) AnimatedImageDecoder.Factory()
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
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))) {
                    // Built once per banner: muted, looping a single item. Media is read through a
                    // CacheDataSource backed by MediaCacheHolder.cache(), with DefaultDataSource
                    // as upstream, so bytes can be served from the cache instead of the network.
                    val exoPlayer = remember {
                        ExoPlayer.Builder(context).build().apply {
                            volume = 0f
                            repeatMode = Player.REPEAT_MODE_ONE
                            val mediaItem = MediaItem.fromUri("https://media.example/" + item.url)
                            val dataSourceFactory = CacheDataSource.Factory()
                                .setCache(MediaCacheHolder.cache())
                                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
                            setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem))
                        }
                    }
                    // Keyed on Unit, this starts playback once on entering composition and
                    // releases the player when the banner leaves. Leaving also drops the
                    // remembered player, so a released instance is not reused.
                    DisposableEffect(Unit) {
                        exoPlayer.play()
                        // 在组件销户时释放资源
                        onDispose { exoPlayer.release() }
                    }
                    // The factory runs once per view. play() in the effect only sets
                    // play-when-ready; output begins after prepare() is called here.
                    AndroidView({
                        PlayerView(it).apply {
                            player = exoPlayer
                            useController = false
                            player?.repeatMode = Player.REPEAT_MODE_ONE
                            player?.volume = 0f
                            player?.prepare()
                            player?.play()
                        }
                    })
                }
            }
            else -> {
            }
        }
        // A 120dp band fades from transparent to 85% black behind the title and button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black.withAlpha(0.85f))
                    )
                )
        )
        Column(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(24.dp)) {
            // 优先使用 themesKey 对应的多语言字符串，找不到时回退到 themes
            val title = context.resources?.let { resources ->
                val identifier = resources.getIdentifier(item.themesKey, "string", AppUtils.getAppPackageName())
                if (identifier != 0) context.resources?.getString(identifier) else item.themes
            } ?: item.themes
            TitleText(
                text = title!!,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                alignment = Alignment.Center,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The button has no click handler of its own. Taps go to the whole banner's
            // commonClick.
            Text(
                text = stringResource(AiTextStringIds.try_now),
                modifier = Modifier
                    .background(Color.White, CircleShape)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color(0xFF141414),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
        }
    }
}


/**
 * Shows the plain preview first. AnimatedContent then crossfades to ContrastView once
 * controlLoadContrast becomes true, and the shared loading flag is cleared by whichever listener
 * succeeds.
 */
@Composable
private fun TempContrastView(
    detail: Detail,
    loading: MutableState<Boolean>,
) {
    val context = LocalContext.current
    val filterBean = remember {
        PhotoModelMapper.toPhotoModel(detail)
    }
    val controlLoadContrast = remember { mutableStateOf(false) }
    val originalUrl = remember { mutableStateOf("") }
    val targetUrl = remember { mutableStateOf("") }
    val listener = object : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {}
        override fun onCancel(request: ImageRequest) {}
        override fun onError(request: ImageRequest, result: ErrorResult) {}

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            loading.value = false
        }
    }
    val originalRequest = remember {
        ImageRequest.Builder(context).data(detail.previewUrl).listener(listener).build()
    }
    val muxImagePainter = rememberAsyncImagePainter(originalRequest, sharedImageLoader())


    // Keyed on Unit, so it runs once. It flips controlLoadContrast right after the first
    // composition.
    LaunchedEffect(Unit) {
        withContext(DispatcherContext.io()) {
            controlLoadContrast.value = true
        }
    }

    AnimatedContent(controlLoadContrast.value, label = "") { tag ->
        when (tag) {
            true -> ContrastView(originalUrl.value, targetUrl.value, loading)
            false -> {
                Image(
                    muxImagePainter,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}


@Composable
private fun TempView(list: List<Detail>, index: Int) {
    val context = LocalContext.current
    // Read once per slot; a new list or index at this slot keeps the first detail.
    val detail = remember { list[index] }
    val navScope = LocalHostScope.current as NavHostScope
    val pagerHolder = LocalPagerHolder.current as PagerHolder

    val loading = remember { mutableStateOf(true) }
    val listener = object : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) {}
        override fun onCancel(request: ImageRequest) {}
        override fun onError(request: ImageRequest, result: ErrorResult) {}

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            loading.value = false
        }
    }

    // The same request object feeds the painter and is executed again in the page effect below.
    val streamImageRequest = remember {
        ImageRequest.Builder(context).data(detail.previewUrl).listener(listener).build()
    }
    val muxImagePainter = rememberAsyncImagePainter(streamImageRequest, sharedImageLoader())
    val state: PagerState? = pagerHolder.getPagerState()

    // 切换到第二页时停止动图播放
    LaunchedEffect(state?.currentPage) {
        if (pagerHolder.getPagerState()?.currentPage == 1) {
            val drawable = muxImagePainter.imageLoader.execute(streamImageRequest).drawable
            // AnimatedImageDrawable exists only from API 28, so it is checked only behind this
            // guard. Older devices can only have a GifDrawable stopped.
            when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                true -> {
                    when (drawable) {
                        is AnimatedImageDrawable -> drawable.stop()
                        is GifDrawable -> drawable.stop()
                    }
                }
                false -> (drawable as? GifDrawable)?.stop()
            }
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(10.dp))
        .commonClick {
            // Source is set before opening. Unlike the banner path, isFromMid is left unset here.
            AppSettings.current.source = "Template"
            navScope.templateOpener?.open(detail)
        }) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White.withAlpha(0.04f)))
        // Contrast fun types get the animated before/after view. Every other type shows the single
        // preview image.
        when (FunTypeRegistry.contrastFunTypes().contains(detail.funType)) {
            true -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    TempContrastView(detail, loading)
                }
            }
            false -> {
                Image(
                    muxImagePainter,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // onError does nothing in every listener here. A failed load therefore leaves the overlay
        // showing.
        when (loading.value) {
            true -> { LoadingOverlay(Modifier.align(Alignment.Center), Color.White.copy(alpha = 0.3f)) }
            else -> { }
        }
        val isVip = LocalIsVip.current
        val isVipTemp = remember { detail.isVipTemp }
        // The badge shows only for non-VIP users on VIP templates. isVipTemp is captured once, but
        // isVip follows the composition local, so the badge animates out when VIP status turns on.
        AnimatedVisibility(!isVip && isVipTemp,
                           modifier = Modifier
                               .align(Alignment.TopEnd)
                               .padding(top = 7.dp, end = 6.dp)
                               .size(16.dp)
                               .alpha(.3f)
        ) {
            Image(painterResource(R.drawable.svg_vip_icon), contentDescription = null)
        }

    }
}
