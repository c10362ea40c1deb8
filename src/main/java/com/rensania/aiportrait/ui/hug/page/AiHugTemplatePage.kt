/*
 * Builds a template screen on a black background: a title bar, a looping video preview, a
 * horizontal template row and a "use this template" button. All parts share state through
 * LocalTemplateArgs, which holds the selected Detail, its index, the preview and video URLs, the
 * credit cost, the image path, the kind and the template name. The button branches on the selected
 * Detail's funType. Some types open a media picker or AiHugActivity. Types 13, 17 and 19 with an
 * image already picked call startTemplateTask, which runs a ProcessingGate check on the IO
 * dispatcher before handing off to AiHugVideoViewModel.runHugGeneration. The view models are
 * scoped to the hosting activity, so other screens of that activity see the same instances.
 */
package com.rensania.aiportrait.ui.hug.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.ExoPlayUtils
import com.rensania.aiportrait.databinding.LayoutViewExoplayBinding
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.ui.hug.AiHugActivity
import com.rensania.aiportrait.ui.mediaPicker.compose.MediaPickerComposeActivity
import com.rensania.aiportrait.ui.setting.FeedbackActivity
import com.rensania.aiportrait.viewmodel.hugVideo.AiHugVideoViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.findActivity
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.AuthGate
import unnamed.withAlpha
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.FeatureType
import unnamed.FunTypeRegistry
import unnamed.ItemCallbacks
import unnamed.LoadingIndicator
import unnamed.LocalHasVip
import unnamed.LocalTemplateArgs
import unnamed.MediaCacheHolder
import unnamed.ProcessingGate
import androidx.compose.ui.text.TextStyle
import unnamed.AppUtils
import com.rensania.aiportrait.R.drawable as ToBackIcons

@Composable
fun AiHugTemplatePage() {
    // Delegates straight to HuggingVideoPage and adds no state or layout of its own.
    HuggingVideoPage()
}

@Composable
fun HuggingVideoPage() {
    // The shared template state comes from the composition local; its position is only used as the
    // initial selection of the template row.
    val templateArgs = LocalTemplateArgs.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleBarView()
        Spacer(modifier = Modifier.height(16.dp))

        // weight(1f) gives the preview all the height left after the title bar, the template row
        // and the button.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
        ) {
            ImageRow()
        }

        LazyRowSelection(templateArgs.position)

        BottomActionButton()

    }
}

@Composable
private fun TitleBarView(
) {
    val context = LocalContext.current
    val activity = context.findActivity()

    // The view model is scoped to the activity, not to this composable, so its points LiveData is
    // the activity's instance; without an activity the view model, the LiveData and the observed
    // state are all null.
    val pointsBuyViewModel = activity?.let {
        viewModel<PointsBuyViewModel>(viewModelStoreOwner = it)
    }
    val liveData = pointsBuyViewModel?.points
    val pointsState = liveData?.observeAsState()
    // Holds "-" until the effect below has computed a total at least once.
    val number = remember { mutableStateOf("-") }

    val templateArgs = LocalTemplateArgs.current
    val tempPoint = LocalHasVip.current

    // Keyed on the observed points value, so the effect runs on first composition (with a null key
    // if there is no activity) and again whenever the points LiveData emits a different value;
    // each run re-reads the total from DataHelper.PointsCache.
    LaunchedEffect(key1 = pointsState?.value) {
        val total = DataHelper.PointsCache.getCurrAccountPointTotal(true, tempPoint)

        number.value = total.toString()

    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .statusBarsPadding()
        .padding(vertical = 13.dp)
    ) {
        Image(
            painter = painterResource(id = ToBackIcons.back_icon),
            contentDescription = "",
            modifier = Modifier
                .antiShakeClick {

                    // Back goes through the activity's OnBackPressedDispatcher, so registered back
                    // callbacks run before the default finish; if no activity is found, the tap
                    // does nothing.
                    val goBack = {

                        val currentActivity = context.findActivity()
                        if (currentActivity != null) {
                            currentActivity.onBackPressedDispatcher.onBackPressed()
                        }

                    }
                    goBack()
                }
                .padding(11.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )

        // 居中标题
        val detail = templateArgs.selectedDetailState.value
        // Falls back to the hugging_video string when there is no selected detail, no title or no
        // translation.
        val title = detail?.title?.translate?.let { it.getTransByLanguage() }

        Text(
            text = title?:stringResource(id = AiTextStringIds.hugging_video),
            modifier = Modifier.align(Alignment.Center), // 水平居中（相对于父容器）
            color = Color.White,
            fontSize = 18.sp
        )

        // The top-end icon opens FeedbackActivity from the current context.
        Image(
            painter = painterResource(id = ToBackIcons.exclamation_mark),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 6.dp, end = 6.dp)
                .antiShakeClick {

                    val openFeedback = {

                        context.startActivity(Intent(context, FeedbackActivity::class.java))

                    }

                    openFeedback()
                }
        )

    }
}


/**
 * Runs on the IO dispatcher. It logs an analytics event, shows the loading UI, stores imagePath in
 * AppSettings and posts a fresh LoadingModel. It then asks ProcessingGate for AI_HUG, and only if
 * that passes calls runHugGeneration with the same LoadingModel. The selected detail must be
 * non-null (it is read with !!), and selectedIndexState must hold a Number, or the coroutine
 * throws.
 */
fun startTemplateTask(
    scope: CoroutineScope,
    activity: BaseActivityVBind<*>,
    aiHubVideoContextEntity: ItemCallbacks,
    imagePath: String,
    loadingViewModel: LoadingViewModel?,
    aiHugVideoViewModel: AiHugVideoViewModel?
) {
    scope.launch(Dispatchers.IO) {
        //埋点
        val translate = aiHubVideoContextEntity.selectedDetailState.value!!.title.translate
        // The slug of the localized title serves as the template name for both the analytics event
        // and the generation call.
        val templateName = AppUtils.toSlug(translate.getTransByLanguage())

        AnalyticsTracker.event(
            activity,
            "Baby_VideoPg_Useit",
            Bundle().apply {
                putString("Template", templateName)
            }
        )
        // Loading is shown before the gate check, and each branch below dismisses it, so it never
        // stays up after the check returns.
        activity.showDefaultLoading()

        val loadingModel = LoadingModel()
        AppSettings.current.imagePath = imagePath

        // The LoadingModel instance posted here is the same one passed to runHugGeneration, so
        // observers of loadingState and the generation share it; if there is no LoadingViewModel,
        // nothing is posted.
        loadingViewModel?.loadingState?.postValue(loadingModel)

        val result = ProcessingGate.check(activity, FeatureType.AI_HUG)

        // A failed gate check ends the task with no generation; a null AiHugVideoViewModel also
        // ends it silently after the check.
        if (!result) {
            activity.dismissLoading()
            return@launch
        }

        activity.dismissLoading()

        aiHugVideoViewModel?.let {

            val detail = aiHubVideoContextEntity.selectedDetailState.value!!
            // Casting through Number lets the state hold any numeric type; a non-numeric value
            // throws ClassCastException.
            val tempPos = (aiHubVideoContextEntity.selectedIndexState.value as Number).toInt()

            it.runHugGeneration(
                activity,
                imagePath,
                loadingModel,
                detail,
                tempPos,
                "Baby",
                -1,
                templateName
            )

        }
    }
}

@Composable
fun BottomActionButton() {
    val context = LocalContext.current
    val templateArgs = LocalTemplateArgs.current

    // Both view models are taken from the activity's store, so the generation started here reports
    // through the same instances the activity observes.
    val loadingViewModel = context.findActivity()?.let { activity ->
        viewModel<LoadingViewModel>(viewModelStoreOwner = activity)
    }

    val hugVideoViewModel = context.findActivity()?.let { activity ->
        viewModel<AiHugVideoViewModel>(viewModelStoreOwner = activity)
    }

    val coroutineScope = rememberCoroutineScope()

    // Does nothing when no detail is selected; every branch below reads that same selected detail.
    val onUseTemplate: () -> Unit = {
        templateArgs.selectedDetailState.value?.let { detail ->

            val supported = FunTypeRegistry.isSupported(detail.funType)

            // An unsupported funType sends the user to the login gate and stops, without setting
            // templateName or logging any event.
            if (!supported) {
                context.findActivity()?.let { activity ->
                    AuthGate.requireLogin(activity)
                }
                return@let
            }

            // tempName stays null when the title, the translation or the localized name is
            // missing; the string template then yields "Y_null", and a slug s yields "Y_s".
            var tempName: String? = null

            templateArgs.selectedDetailState.value?.title?.translate?.let {
                it.getTransByLanguage()?.let { name ->

                    tempName = AppUtils.toSlug(name)

                }
            }

            (if (templateArgs.kind == "AI_Lab") templateArgs.kind else templateArgs.kind)
            // The name is written back into the shared args, so the launched screens and analytics
            // events below all read one value.
            templateArgs.templateName = "Y_${tempName}"
            // A funType outside 15, 12, 16, 13, 17, 19 and 7 matches no branch, so the tap only
            // updates templateName.
            when(detail.funType) {
                // Type 15 opens the video-style picker and logs both the style-specific event and
                // the generic video event.
                15 -> { //AI_VIDEO_STYLE
                    MediaPickerComposeActivity.openVideoStyle(
                        context,
                        detail,
                        templateArgs.templateName,
                        templateArgs.kind
                    )

                    AnalyticsTracker.event(
                        context,
                        "AIVideoStyle_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )

                    AnalyticsTracker.event(
                        context,
                        "AIVideo_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )
                }
                // Types 12 and 16 open AiHugActivity directly, passing the selected index so that
                // screen starts on the same template.
                12, 16 -> { //AI_HUG

                    AiHugActivity.start(
                        context,
                        detail,
                        (templateArgs.selectedIndexState.value as Number).toInt(),
                        templateArgs.templateName,
                        templateArgs.kind
                    )

                    AnalyticsTracker.event(
                        context,
                        "AIHug_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )
                }
                // Types 13, 17 and 19 log the event in both cases, but if the task path finds no
                // activity, return@let skips the event too.
                13, 17, 19 -> {
                    // without a picked image the picker opens first
                    if (templateArgs.imagePath.isBlank()) {
                        MediaPickerComposeActivity.openHug(
                            context,
                            detail,
                            templateArgs.templateName,
                            templateArgs.kind
                        )
                    } else {
                        val activity = context.findActivity() ?: return@let
                        startTemplateTask(
                            coroutineScope,
                            activity,
                            templateArgs,
                            templateArgs.imagePath,
                            loadingViewModel,
                            hugVideoViewModel
                        )
                    }

                    AnalyticsTracker.event(
                        context,
                        "AIHug_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )
                }
                // Type 7 opens the dance picker and, like type 15, logs a type-specific event and
                // the generic video event.
                7 -> { //Baby_Dance
                    MediaPickerComposeActivity.openVideoDance(
                        context,
                        detail,
                        templateArgs.templateName,
                        templateArgs.kind
                    )

                    AnalyticsTracker.event(
                        context,
                        "AIDance_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )

                    AnalyticsTracker.event(
                        context,
                        "AIVideo_SelectedTem",
                        Bundle().apply {
                            putString("Template", templateArgs.templateName)
                            putString("Entrance", templateArgs.kind)
                        }
                    )
                }
            }
        }
    }

    // The container is transparent and contentPadding is empty, so the gradient Box fills the
    // whole rounded button instead of sitting inside Material's default padding.
    Button(
        onClick = onUseTemplate,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp, bottom = 51.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent // 让按钮背景透明
        ),
        contentPadding = PaddingValues()
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFEE2FFF),
                        Color(0xFFFF7A00)
                    )
                ),
                shape = RoundedCornerShape(8.dp) // 确保背景形状一致
            ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = 18.dp),
                verticalAlignment = Alignment.Top

            ) {
                Text(
                    text = stringResource(id = AiTextStringIds.use_ths_temp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle.Default
                )
                Image(
                    imageVector = ImageVector.vectorResource(id = DrawableResIds.svg_point_start_icon_3), // 图标资源
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 5.dp)
                )
                // The credit cost is cast through Number like the index, so any numeric state
                // value works and a non-number throws.
                Text(
                    text = (templateArgs.consumeCreditState.value as Number).toInt().toString(),
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White.copy(alpha = 0.8f),
                    fontWeight = FontWeight.Bold,
                    style = TextStyle.Default
                )
            }
        }
    }
}

@OptIn(UnstableApi::class)
@Composable
fun ImageRow() {
    val templateArgs = LocalTemplateArgs.current
    val context = LocalContext.current

    // Starts true and only picks the icon; the player's volume changes only when the icon is
    // tapped.
    val isMuted = remember { mutableStateOf(true) }
    Row(
        modifier = Modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        // While the preview URL is blank, only a placeholder is shown and no player is created.
        if (templateArgs.previewUrlState.value.isBlank()) {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White.withAlpha(0.2f))
            ) {
                LoadingIndicator(
                    Modifier.align(Alignment.Center),
                    Color.White.copy(alpha = 0.3f)
                )
            }

        } else {
            // The player is kept in state so that the LaunchedEffect keyed on it runs again once
            // the AndroidView factory assigns the instance.
            val player = remember { mutableStateOf<ExoPlayer?>(null) }

            // Keyed on both the video URL and the player, so it runs after the factory creates the
            // player and again on each URL change, returning early while either is missing. The
            // media is read through a CacheDataSource backed by MediaCacheHolder's cache, with
            // DefaultDataSource as the upstream for data not in the cache.
            LaunchedEffect(templateArgs.videoUrlState.value, player.value) {
                if (templateArgs.videoUrlState.value.isBlank()) return@LaunchedEffect
                if (player.value == null) return@LaunchedEffect

                val mediaItem = MediaItem.fromUri(templateArgs.videoUrlState.value) // 设置你的视频路径

                val cacheDataSourceFactory = CacheDataSource.Factory()
                    .setCache(MediaCacheHolder.cache())
                    .setUpstreamDataSourceFactory(
                        DefaultDataSource.Factory(AIPortraitAPP.instance!!)
                    )

                val mediaSource =
                    ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)
                // 确保每次更新后重新设置媒体源
                player.value?.setMediaSource(mediaSource)
                player.value?.prepare()
                player.value?.play()
            }

            // Stays false until the player reports that it is playing or reaches STATE_READY; no
            // code here sets it back to false.
            val isReady = remember { mutableStateOf(false) }

            // With a Unit key, release happens only when this branch leaves composition, for
            // example when the preview URL turns blank again or the screen is removed.
            DisposableEffect(Unit) {

                // 组件销毁时释放播放器
                onDispose {
                    player.value?.release()
                }
            }

            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                // The factory runs once when the view is created; it builds the player, attaches
                // it to the PlayerView with controls hidden and publishes it to the player state.
                AndroidView(
                    factory = { ctx ->

                        val binding = LayoutViewExoplayBinding.inflate(
                            LayoutInflater.from(ctx)
                        )
                        // 创建播放器
                        val exoPlayer = ExoPlayUtils.obtainInstance(ctx).createPlayer()

                        // 在这里配置 PlayerView
                        binding.playView.apply {
                            useController = false // 隐藏控制器
                            this.player = exoPlayer // 设置播放器
                        }

                        player.value = exoPlayer // 保存到当前作用域中

                        // 配置播放器
                        exoPlayer.apply {
                            // REPEAT_MODE_ONE loops the single item continuously.
                            repeatMode = Player.REPEAT_MODE_ONE // 循环播放

                            addListener(object : Player.Listener {

                                override fun onIsPlayingChanged(isPlaying: Boolean) {
                                    if (isPlaying) {
                                        isReady.value = true // 播放中
                                    }
                                }

                                override fun onPlaybackStateChanged(playbackState: Int) {
                                    when (playbackState) {
                                        Player.STATE_READY -> {
                                            isReady.value = true // 播放准备完成
                                        }
                                    }
                                }
                            })
                        }

                        binding.root
                    },
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(10.dp)) // 限制视频内容为圆角
                        .clipToBounds(),
                )

                // The translucent placeholder is drawn above the video until isReady turns true.
                if (!isReady.value) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.White.withAlpha(0.2f))
                    ) {
                        LoadingIndicator(
                            Modifier.align(Alignment.Center),
                            Color.White.copy(alpha = 0.3f)
                        )
                    }
                }


                val value = templateArgs.selectedDetailState.value
                // The mute toggle is shown only for funType 7 or 15, the dance and video-style
                // types handled by the button.
                val boolean =
                    value?.funType == 7 || templateArgs.selectedDetailState.value?.funType == 15
                androidx.compose.animation.AnimatedVisibility(
                    visible = boolean,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 30.dp, bottom = 10.dp)
                        .align(Alignment.BottomEnd)
                ) {

                    Image(
                        imageVector = ImageVector.vectorResource(id = if (isMuted.value) DrawableResIds.icon_unmute else DrawableResIds.icon_mute),
                        contentDescription = null,
                        modifier = Modifier.antiShakeClick {

                            isMuted.value = !isMuted.value
                            // Maps the new state to volume: 0f when muted, 1f otherwise.
                            player.value?.volume = if (isMuted.value) 0f else 1f

                        },
                    )
                }
            }
        }
    }
}


@Composable
fun LazyRowSelection(initialIndex: Int = 0) {
    // Starts empty and is filled by loadSelectionList; the row shows a placeholder until it has
    // items.
    val list = remember { mutableStateListOf<Detail>() }
    val value = LocalTemplateArgs.current

    val context = LocalContext.current
    // remember keeps the first initialIndex, so a later change of the argument does not move the
    // selection.
    val selectedIndex = remember { mutableIntStateOf(initialIndex) }
    val listState = rememberLazyListState()

    // The Unit key makes the load run once per composition of this row, on the IO dispatcher; the
    // list, the selected index and the scroll state are all handed to loadSelectionList.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) {
            loadSelectionList(value, list, selectedIndex, listState)
        }
    }
    // Passed into the row content together with initialIndex.
    val loadFinish = remember { mutableStateOf(false) }

    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 83.dp),
        contentAlignment = Alignment.Center,
    ) {

        // Switches from the non-scrollable placeholder row built by RowItemsBuilder to the real
        // templates once the list becomes non-empty; the real row keeps listState so the loader's
        // scroll position applies.
        AnimatedContent(list.isEmpty(), label = "") { isEmpty ->
            if (isEmpty) {

                LazyRow(
                    contentPadding = PaddingValues(
                        horizontal = 15.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    userScrollEnabled = false,
                    content = RowItemsBuilder
                )

            } else {

                LazyRow(
                    modifier = Modifier.wrapContentWidth(),
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    HugTemplateRowContent(list, selectedIndex, value, context, initialIndex,  loadFinish)
                }
            }
        }

    }
}
