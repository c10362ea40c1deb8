/*
 * Builds the video-translation setup screen in Compose. It plays the source video on a loop, shows
 * a target-language row that opens a language popup, shows subtitle and dubbing option cards,
 * offers a voice choice for short dubbed videos, and ends with a start button that shows a credit
 * cost. All selections live in the shared state from LocalTranslateProgressState: the task (the
 * chosen language, with its status, icon and label), the two option flags, the voice flag, the
 * duration and the completion flag. Launched effects clear the task on entry, reset the option
 * flags when the task status changes, and recompute the cost. The button then passes that state,
 * the activity view models, the cost holder and the player to translateProgressContinuation on a
 * background dispatcher.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.ui.subPoint.SubPointActivity
import com.rensania.aiportrait.viewmodel.aiVideoTranslate.AiVideoLinkDownlaodViewModel
import com.rensania.aiportrait.viewmodel.aiVideoTranslate.AiVideoTranslateViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.LocalAppTheme
import unnamed.LocalTranslateProgressState
import unnamed.RememberStateHelper
import com.rensania.aiportrait.R.drawable as VectorResIds
import unnamed.findActivity
import androidx.compose.ui.text.TextStyle
import unnamed.withAlpha
import unnamed.rememberDialogState
import unnamed.rememberLanguagePopupState

@Composable
fun AiVideoTranslateProgressPag() {
    // Holds the shared selection state: every option flag written on this screen ends up here, and
    // the same object is later passed to translateProgressContinuation.
    val state = LocalTranslateProgressState.current
    val context = LocalContext.current
    // Set to true when the language row is tapped. Nothing in this function sets it back to false.
    val languagePopupState = rememberLanguagePopupState()
    // Despite its name, this holds the credit cost shown on the start button, not a video length.
    // It starts at 0, so the button shows 0 until the cost effect first runs, and the holder
    // itself is passed to the continuation.
    val duration = remember { mutableIntStateOf(0) }
    val size = remember {
        mutableStateOf(IntSize.Zero)
    }

    val videoUrl = state.videoUrl
    // The player exists only when videoUrl is non-null. Because remember has no key, the player is
    // built once at this call site with the first non-null URL, and a later change of videoUrl
    // does not rebuild it.
    val player: ExoPlayer? = videoUrl?.let { url ->
        remember {
            ExoPlayer.Builder(context)
                .build()
                .also { exoPlayer ->
                    val mediaItem = MediaItem.fromUri(url)
                    // The media item is only queued here. VideoView prepares the player and starts
                    // playback.
                    exoPlayer.addMediaItem(mediaItem)
                    exoPlayer.addListener(object : Player.Listener {
                        override fun onVideoSizeChanged(videoSize: VideoSize) {
                            super.onVideoSizeChanged(videoSize)
                            size.value = IntSize(videoSize.width, videoSize.height)
                        }
                    })
                }
        }
    }

    // Runs once when the screen enters composition and clears any earlier language choice. The
    // status-keyed effect then sees a null task and unchecks both options, which leaves the cost
    // at linkCost.
    LaunchedEffect(Unit) {
        state.task.value = null
    }

    // Recomputes the credit cost shown on the start button whenever the duration, either option,
    // task status or completion changes. The cost is the number of started 30000-long units times the per-unit
    // credit, plus linkCost. For example, 95000 gives 95000 / 30000 = 3.17, rounded up to 4 units,
    // so with a per-unit credit of 2 and a linkCost of 0 the button shows 8.
    LaunchedEffect(
        state.hasDuration,
        state.duration,
        state.subtitleChecked.value,
        state.dubbingChecked.value,
        state.task.value?.status,
        state.isCompleted
    ) {
        // Recomputes only while isCompleted equals false. Otherwise the button keeps showing the
        // last computed value.
        if (state.isCompleted == false) {
            var linkCost = 0
            if (state.hasDuration) {
                // A link charge applies only when the duration is known and the task status is 40.
                // For example, with a known duration of 120000 and status 40, 120000 is below
                // 300000, so the minimum link credit is used; 300000 or more uses the maximum.
                if (state.task.value?.status == 40) {
                    linkCost =
                        if ((state.duration ?: 0L) < 300000L)
                            DataHelper.PointsCache.getVideoTransLinkMinConsumeCredit()
                        else
                            DataHelper.PointsCache.getVideoTransLinkMaxConsumeCredit()
                }
            }

            // Credits are charged per started 30-second unit of the video
            if (state.subtitleChecked.value && state.dubbingChecked.value) {
                // With both options checked, the combined per-unit rate is used instead of adding
                // the two separate rates. For example, 60000 gives exactly 2 units, so the cost is
                // 2 × the combined rate + linkCost.
                val units = (state.duration ?: 0L) / 30000.0
                duration.intValue = ceil(units)
                    .toInt() * DataHelper.PointsCache.getVideoTransConsumeCreditAll() + linkCost
            } else {
                // In this branch at most one of the two options is checked, so at most one of the
                // following assignments runs. Each one overwrites the holder rather than adding to
                // it.
                if (state.subtitleChecked.value) {
                    val units = (state.duration ?: 0L) / 30000.0
                    duration.intValue = ceil(units)
                        .toInt() * DataHelper.PointsCache.getVideoTransSubtitleConsumeCredit() + linkCost
                }
                if (state.dubbingChecked.value) {
                    val units = (state.duration ?: 0L) / 30000.0
                    duration.intValue = ceil(units)
                        .toInt() * DataHelper.PointsCache.getVideoTransDubbingConsumeCredit() + linkCost
                }

                // With neither option checked, the cost is only linkCost, which is 0 unless the
                // duration is known and the status is 40.
                if (!state.subtitleChecked.value && !state.dubbingChecked.value) {
                    duration.intValue = linkCost
                }
            }
        }
    }

    // Keyed on the status alone, so switching between two tasks that share a status does not rerun
    // it. A null task or status 40 clears both options, leaving only the link charge; any other
    // status checks both options, matching the cards shown further down.
    LaunchedEffect(state.task.value?.status) {
        if (state.task.value == null) {
            state.dubbingChecked.value = false
            state.subtitleChecked.value = false
        }else{
            if (state.task.value?.status == 40){
                state.dubbingChecked.value = false
                state.subtitleChecked.value = false
            }else{
                state.dubbingChecked.value = true
                state.subtitleChecked.value = true
            }
        }
    }

    val coroutineScope = rememberCoroutineScope()

    // Each view model is scoped to the activity found from the context, so the same instance is
    // shared with anything else using that activity's store. If no activity is found the value is
    // null, and the continuation receives null.
    val loadingViewModel: LoadingViewModel? =
        context.findActivity()?.let { viewModel<LoadingViewModel>(it) }
    val translateViewModel: AiVideoTranslateViewModel? =
        context.findActivity()?.let { viewModel<AiVideoTranslateViewModel>(it) }
    val linkDownloadViewModel: AiVideoLinkDownlaodViewModel? =
        context.findActivity()?.let { viewModel<AiVideoLinkDownlaodViewModel>(it) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0C0C0F)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProgressTitleBarView()
        // A square area with 12dp padding centres the video, and the inner box clips the player
        // view to rounded corners. The area stays empty when there is no player.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f)
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                player?.let {
                    VideoView(it)
                }
            }
        }
        Spacer(Modifier.weight(0.1f))
        // Tapping the language row raises the popup flag and logs an analytics event. The icon and
        // label come from the chosen task and fall back to a default icon and a "select a target
        // language" prompt while no task is set.
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 20.dp)
                .fillMaxWidth()
                .height(58.dp)
                .antiShakeClick {
                    languagePopupState.value = true
                    AnalyticsTracker.event(context, "VideoTrans_Popup_Language", "")
                }
                .background(Color(0xFF22242A), RoundedCornerShape(8.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = state.task.value?.icon ?: DrawableResIds.a_icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(32.dp)
                    .height(32.dp)
            )

            Text(
                text = stringResource(id = state.task.value?.label ?: AiTextStringIds.select_a_target_language),
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 16.sp,
                color = Color.White
            )
            Spacer(Modifier.weight(1.0f))
            Image(
                painter = painterResource(id = DrawableResIds.video_back),
                contentDescription = "",
                modifier = Modifier.padding(end = 10.dp)
            )
        }

        // Option cards appear only before completion, and only for a task whose status is not 40.
        // This is the same case in which the status effect checks both options.
        if (state.isCompleted == false) {
            if (state.task.value != null && state.task.value?.status != 40) {
                Row(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp)
                        .fillMaxWidth()
                        .height(94.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                // Tapping the only selected card moves the selection to the other
                                // card instead of clearing it. For example, with only subtitles
                                // checked, a tap leaves only dubbing checked.
                                state.subtitleChecked.value = !state.subtitleChecked.value
                                // At least one of subtitles and dubbing stays selected
                                if (!state.dubbingChecked.value && !state.subtitleChecked.value) {
                                    state.dubbingChecked.value = true
                                }
                            }
                            .background(Color(0xFF22242A), RoundedCornerShape(8.dp))
                    ) {
                        Text(
                            text = stringResource(id = AiTextStringIds.ai_subtitles),
                            modifier = Modifier.padding(16.dp),
                            color = Color.White,
                            fontSize = 15.sp
                        )
                        Image(
                            painter = painterResource(id = DrawableResIds.video_voice_icon1),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(16.dp)
                                .width(72.dp)
                                .height(32.dp)
                                .align(Alignment.BottomStart)
                        )
                        Image(
                            painter = painterResource(
                                id = if (state.subtitleChecked.value) DrawableResIds.choice_selelct
                                else DrawableResIds.choice_unselelct
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(end = 10.dp, bottom = 16.dp)
                                .width(22.dp)
                                .height(22.dp)
                                .align(Alignment.BottomEnd)
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .fillMaxHeight()
                            .weight(1f)
                            .antiShakeClick {
                                // Mirrors the subtitle card: with only dubbing checked, a tap here
                                // leaves only subtitles checked.
                                state.dubbingChecked.value = !state.dubbingChecked.value
                                // At least one of subtitles and dubbing stays selected
                                if (!state.dubbingChecked.value && !state.subtitleChecked.value) {
                                    state.subtitleChecked.value = true
                                }
                            }
                            .background(Color(0xFF22242A), RoundedCornerShape(8.dp))
                    ) {
                        Text(
                            text = stringResource(id = AiTextStringIds.ai_dubbing),
                            modifier = Modifier.padding(16.dp),
                            color = Color.White,
                            fontSize = 15.sp
                        )
                        Image(
                            painter = painterResource(id = DrawableResIds.video_voice),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 16.dp, bottom = 21.dp)
                                .width(72.dp)
                                .height(32.dp)
                                .align(Alignment.BottomStart)
                        )
                        Image(
                            painter = painterResource(
                                id = if (state.dubbingChecked.value) DrawableResIds.choice_selelct
                                else DrawableResIds.choice_unselelct
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(end = 10.dp, bottom = 16.dp)
                                .width(22.dp)
                                .height(22.dp)
                                .align(Alignment.BottomEnd)
                        )
                    }
                }
                Spacer(Modifier.weight(0.1f))
                // The voice choice appears only for durations up to 30000, with null counting as
                // 0, and only while dubbing is checked. For example, 30000 shows it and 30001 does
                // not. If dubbing is unchecked, a fixed 72dp gap takes its place; longer videos
                // get a weighted gap.
                if ((state.duration ?: 0L) <= 30000L) {
                    if (state.dubbingChecked.value) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, end = 20.dp)
                        ) {
                            Text(
                                text = stringResource(id = AiTextStringIds.the_hero),
                                color = Color.White,
                                fontSize = 15.sp
                            )
                            // The female choice relies on this outer row's click, which sets
                            // isFemaleVoice to true. The male half has its own click, which sets
                            // it to false.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(52.dp)
                                    .antiShakeClick {
                                        state.isFemaleVoice.value = true
                                    }
                                    .padding(top = 16.dp)
                            ) {
                                // The selected voice gets a purple gradient border and a dark
                                // purple fill. The unselected one gets a transparent border and
                                // the same grey as the option cards.
                                Row(
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .fillMaxHeight()
                                        .weight(1f)
                                        .border(
                                            1.5.dp,
                                            if (state.isFemaleVoice.value)
                                                Brush.horizontalGradient(listOf(Color(0xFF3A1BFF), Color(0xFFB518FF)))
                                            else
                                                Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
                                            RoundedCornerShape(7.dp)
                                        )
                                        .background(
                                            if (state.isFemaleVoice.value) Color(0xFF1E0E32).withAlpha(0.8f)
                                            else Color(0xFF22242A),
                                            RoundedCornerShape(8.dp)
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = DrawableResIds.video_icon2),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(start = 22.dp)
                                            .width(20.dp)
                                            .height(20.dp)
                                    )
                                    Text(
                                        text = stringResource(id = AiTextStringIds.female_voice),
                                        modifier = Modifier.padding(start = 5.dp),
                                        color = Color.White,
                                        fontSize = 15.sp
                                    )
                                }
                                // The same layout as the female option with the condition
                                // inverted. Both options use the same icon and differ only in
                                // their text.
                                Row(
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .fillMaxHeight()
                                        .weight(1f)
                                        .antiShakeClick {
                                            state.isFemaleVoice.value = false
                                        }
                                        .border(
                                            1.5.dp,
                                            if (!state.isFemaleVoice.value)
                                                Brush.horizontalGradient(listOf(Color(0xFF3A1BFF), Color(0xFFB518FF)))
                                            else
                                                Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
                                            RoundedCornerShape(7.dp)
                                        )
                                        .background(
                                            if (!state.isFemaleVoice.value) Color(0xFF1E0E32).withAlpha(0.8f)
                                            else Color(0xFF22242A),
                                            RoundedCornerShape(8.dp)
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(id = DrawableResIds.video_icon2),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(start = 22.dp)
                                            .width(20.dp)
                                            .height(20.dp)
                                    )
                                    Text(
                                        text = stringResource(id = AiTextStringIds.male_voice),
                                        modifier = Modifier.padding(start = 5.dp),
                                        color = Color.White,
                                        fontSize = 15.sp
                                    )
                                }
                            }
                        }
                    } else {
                        Spacer(Modifier.height(72.dp))
                    }
                } else {
                    Spacer(Modifier.weight(0.2f))
                }
            } else {
                // Together with the 0.25 below, this makes 0.55, the same weight as the completed
                // branch. So with no task and after completion, the button sits at the same
                // height.
                Spacer(Modifier.weight(0.3f))
            }
            Spacer(Modifier.weight(0.25f))
        } else {
            // Matches the 0.3 + 0.25 of the no-task branch, and also the 0.1 + 0.2 + 0.25 of the
            // long-video branch.
            Spacer(Modifier.weight(0.55f))
        }

        // The dialog state and theme are read here during composition because composition locals
        // cannot be read inside the background coroutine launched below.
        val dialogState = rememberDialogState()
        val appTheme = LocalAppTheme.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .antiShakeClick {
                    // If no activity can be found, the tap does nothing and no coroutine is
                    // launched.
                    val activity = context.findActivity() ?: return@antiShakeClick
                    // translateProgressContinuation runs on Dispatchers.Default, off the main thread. It receives
                    // the duration holder, which carries the cost shown on the button, and the
                    // player, which may be null.
                    coroutineScope.launch(Dispatchers.Default) {
                        translateProgressContinuation(
                            state,
                            context,
                            loadingViewModel,
                            activity,
                            duration,
                            dialogState,
                            translateViewModel,
                            linkDownloadViewModel,
                            appTheme,
                            player
                        )
                    }
                }
        ) {
            // After completion the button shows only its label. Before that, it shows the label, a
            // credit icon and the cost from the holder.
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFEE2FFF), Color(0xFFFF7A00))),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (state.isCompleted == true) {
                    Column(
                        modifier = Modifier.padding(vertical = 14.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = AiTextStringIds.liverandom),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            style = TextStyle.Default
                        )
                    }
                } else {
                    Row(
                        modifier = Modifier.padding(vertical = 18.dp)
                    ) {
                        Text(
                            text = stringResource(id = AiTextStringIds.liverandom),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = TextStyle.Default
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(id = VectorResIds.svg_point_start_icon_3),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(start = 5.dp)
                        )
                        // Reading intValue here makes this text recompose each time the cost
                        // effect writes a new value.
                        Text(
                            text = duration.intValue.toString(),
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
        Spacer(Modifier.weight(0.25f))
        // Navigation-bar padding keeps the button area above the system navigation bar.
        Spacer(
            Modifier
                .navigationBarsPadding()
                .height(24.dp)
        )
    }
}

/**
 * Starts playback when this view enters composition and releases the player when it leaves. The
 * release frees the player's resources even though the caller created the player.
 */
@Composable
fun VideoView(player: ExoPlayer) {
    Box {
        DisposableEffect(Unit){
            player.play()
            onDispose {
                player.release()
            }
        }
        // The factory runs once for this AndroidView. It attaches the player to a PlayerView with
        // its controls hidden, and the also block configures the player.
        AndroidView(factory ={context->
            PlayerView(AIPortraitAPP.instance!!).apply {
                this.player = player
                this.useController = false
            }.also {
                // REPEAT_MODE_ONE replays the single queued item, so the video loops.
                player.repeatMode =Player.REPEAT_MODE_ONE
                player.volume = 1.0f
                // The player must be prepared before it can load the media item the caller queued.
                // The play call then starts it.
                player.prepare()
                player.play()
            }
        })
    }
}

/**
 * Title bar with a back icon on the left, and on the right a balance pill that opens the credit
 * purchase screen and a help icon.
 */
@Composable
fun ProgressTitleBarView() {
    val context = LocalContext.current
    val pointsBuyViewModel: PointsBuyViewModel? =
        context.findActivity()?.let { viewModel<PointsBuyViewModel>(it) }

    // If the view model is missing, pointsState is null. The effect key is then constant, so the
    // balance is read only once.
    val points = pointsBuyViewModel?.points
    val pointsState = points?.observeAsState()
    // Shows "-" until the effect first reads the balance.
    val pointsText = remember { mutableStateOf("-") }
    val helpState = RememberStateHelper.rememberFlag()
    val appTheme = LocalAppTheme.current
    // The displayed number comes from PointsCache, not from the LiveData value. A LiveData change
    // only triggers a fresh read from the cache.
    LaunchedEffect(pointsState?.value) {
        pointsText.value = DataHelper.PointsCache.getCurrAccountPointTotal(true, appTheme).toString()
    }

    Box(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth()
            .height(48.dp)
    ) {
        val backPainter = painterResource(id = DrawableResIds.back_white_icon)
        Image(
            painter = backPainter,
            contentDescription = "",
            colorFilter =  ColorFilter.tint(Color.White),
            modifier = Modifier
                .padding(start = 12.dp)
                .width(32.dp)
                .height(32.dp)
                .align(Alignment.CenterStart)
                .antiShakeClick {
                    // Back goes through the activity's OnBackPressedDispatcher, so any registered
                    // back callbacks run instead of the activity simply finishing.
                    context.findActivity()?.let {
                        it.onBackPressedDispatcher.onBackPressed()
                    }

                }
                .padding(horizontal = 0.dp, vertical = 6.dp))

        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .antiShakeClick {
                        // Two separate bundles: the first passes the source value to
                        // SubPointActivity, and the second carries a different source value for
                        // the analytics event.
                        val bundle = Bundle()
                        bundle.putString("Source", "AI_VIDEO_TRANS")
                        SubPointActivity.start(context, bundle)
                        val eventBundle = Bundle()
                        eventBundle.putString("Source", "LanguagePg")
                        AnalyticsTracker.event(context, "VideoTrans_Balance", eventBundle)
                    }
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFEE2FFF), Color(0xFFFF7A00))),
                        CircleShape
                    )
                    .padding(horizontal = 11.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val goldPainter = painterResource(id =  DrawableResIds.icon_gold)
                Image(
                    painter = goldPainter,
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )

                Spacer(Modifier.width(3.dp))

                Text(
                    text = pointsText.value,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    style = TextStyle.Default
                )
            }

            Image(
                painter = painterResource(id = DrawableResIds.video_edit_transhelp),
                contentDescription ="" ,
                modifier = Modifier
                    .padding(start = 15.dp, end = 20.dp)
                    .width(20.dp)
                    .height(20.dp)
                    .antiShakeClick {
                        // Only raises the help flag. Nothing in this file shows the help or sets
                        // the flag back to false.
                        helpState.value = true
                    }
                    )
        }

    }

}
