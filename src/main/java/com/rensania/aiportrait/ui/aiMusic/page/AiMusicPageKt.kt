/*
 * Builds the AI music creation screen: a title bar with a back button and a points balance chip,
 * then a scrolling block with style labels, a prompt field, playable example tiles and a create
 * button. All sections read and write one shared MusicPageState taken from LocalMusicPageState, so
 * a change in one section is seen by the others on recomposition. Typing or tapping an example's
 * try button fills the prompt, the dice button swaps the placeholder hint, and the create button
 * increments generateTrigger. Example audio goes through one ExoPlayUtils player keyed by an id
 * that each grid keeps for its lifetime.
 */
package com.rensania.aiportrait.ui.aiMusic.page

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastAny
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.common.composeUtils.commonClick as clickable
import com.rensania.aiportrait.common.composeUtils.overScroll
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import com.rensania.aiportrait.common.composeUtils.commonClick as simpleClickable
import com.rensania.aiportrait.common.composeUtils.placeWhen as visibleIf
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.ExoPlayUtils
import com.rensania.aiportrait.ui.subPoint.SubPointActivity
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import com.rensania.flowbus.FlowBus
import unnamed.AiMusicPageEffects
import unnamed.AiMusicPageSetup
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import androidx.compose.ui.text.TextStyle.Companion.Default as AppTextStyle
import unnamed.BrandBrush
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.ImageGridLayout
import unnamed.LocalHasSubscription
import unnamed.LocalMusicPageState
import unnamed.MusicPageState
import unnamed.StyledText
import com.rensania.aiportrait.R.drawable as ToBackIcons
import unnamed.findActivity as findBaseActivity
import androidx.compose.foundation.lazy.rememberLazyListState as rememberMusicContentState
import unnamed.withAlpha
import java.util.UUID

/**
 * Top bar of the page: a back arrow on the left and, on the right, a balance chip whose label is
 * recomputed from the points cache whenever the points LiveData emits.
 */
@Composable
private fun TitleBar() {
    val context = LocalContext.current
    // Shows "-" until the first LaunchedEffect run below replaces it with a number.
    var points by remember {
        mutableStateOf("-")
    }
    val activity = context.findBaseActivity()
    // Scoped to the activity rather than this composable, so the view model is shared with other
    // screens of that activity; when no activity is found the whole chain is null and nothing is
    // observed.
    val pointsViewModel = activity?.let {
        viewModel<PointsBuyViewModel>(viewModelStoreOwner = it)
    }
    val pointsList = pointsViewModel?.points?.observeAsState()
    val hasSub = LocalHasSubscription.current
    // The observed LiveData value is only a trigger: the label is read from PointsCache, with
    // hasSub passed through, rather than from the emitted list. The effect also runs once on
    // entry, so with no activity (key stays null) the total is still read once.
    LaunchedEffect(pointsList?.value) {
        points = DataHelper.PointsCache.getCurrAccountPointTotal(true, hasSub).toString()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(
                horizontal = 12.dp,
                vertical = 10.dp
            ), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Image(
            painter = painterResource(ToBackIcons.back_icon),
            contentDescription = "",
            modifier = Modifier
                .clickable {
                    // Goes back through the activity's OnBackPressedDispatcher, so any registered
                    // back callbacks run first; with no activity the tap does nothing.
                    context
                        .findBaseActivity()
                        ?.onBackPressedDispatcher
                        ?.onBackPressed()
                }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            colorFilter = ColorFilter.tint(color = Color.White)
        )
        Row(
            modifier = Modifier
                .background(
                    brush = BrandBrush,
                    shape = CircleShape
                )
                .padding(
                    horizontal = 11.dp,
                    vertical = 5.dp
                )
                .clickable {
                    // Tags the purchase screen with the page it was opened from, then logs the
                    // balance tap.
                    val bundle = Bundle().apply {
                        putString("Source", "AI_MUSIC")
                    }
                    SubPointActivity.start(context, bundle)
                    AnalyticsTracker.event(context, "Music_Balance", "")
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(ToBackIcons.icon_gold), contentDescription = "",
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = points,
                color = Color.White
            )
        }
    }
}


/**
 * Root of the page: a full-width background image drawn under a column that holds the title bar
 * and one scrolling list. Both are inset by the status and navigation bars.
 */
@Composable
fun AiMusicPage() {
    val context = LocalContext.current
    val musicState = LocalMusicPageState.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AiMusicPageSetup()
        AiMusicPageEffects()
        val contentState = rememberMusicContentState()
        // Drawn first in the Box, so it sits behind the column; it only fills the width, so its
        // height comes from the image itself.
        Image(
            painter = painterResource(ToBackIcons.bg_ai_music), contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleBar()
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp
                    )
                    .wrapContentHeight()
                    .overScroll()
            ) {
                // All four sections sit in a single lazy item, so they scroll together as one
                // block in this order; the list gains no lazy reuse between them.
                item {
                    StyleSelector()
                    InputView()
                    MusicExampleGrid()
                    CreateButton()
                }
            }
        }
    }
}

/**
 * Prompt editor: a 110 dp text field with a two-part placeholder, a row of the chosen style titles
 * that animates in and out, and a footer with a clear icon and a character counter.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun InputView() {
    val musicState = LocalMusicPageState.current
    val context = LocalContext.current
    val isImeVisible = WindowInsets.isImeVisible
    // Remembers whether the fill event has been logged, so it is logged at most once while this
    // composable stays in the composition.
    val tips = remember {
        mutableStateOf(false)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF493B60),
                shape = RoundedCornerShape(10.dp)
            )
    ) {
        Column {
            val text = musicState.prompt.value
            // Every edit is capped at 140 characters before it reaches the shared prompt: pasting
            // 150 characters keeps the first 140, and typing past 140 keeps the text at 140.
            BasicTextField(
                value = text, onValueChange = {
                    if (it.length <= 140) {
                        musicState.prompt.value = it
                    } else {
                        musicState.prompt.value = it.substring(0, 140)
                    }
                    if (!musicState.prompt.value.isBlank() && !tips.value) {
                        // The first edit that leaves a non-blank prompt logs the fill event.
                        // Clearing the prompt later does not reset the flag, so filling it again
                        // logs nothing.
                        tips.value = true
                        AnalyticsTracker.event(context, "Music_Prompt_Fill", "")
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp)
                    .padding(
                        14.dp
                    ),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp
                ),
                cursorBrush = SolidColor(value = Color.White),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Placeholder shown while the prompt is blank
                        if (musicState.prompt.value.isBlank()) {
                            // The placeholder joins the current hint at 40% white with a fixed
                            // second line at 20% white. The hint comes from hintRes, so a dice tap
                            // in CreateButton changes it while the prompt is blank.
                            androidx.compose.material3.Text(
                                text = buildAnnotatedString {
                                    withStyle(
                                        SpanStyle(
                                            color = Color.White.withAlpha(0.4f),
                                            fontSize = 14.sp
                                        )
                                    ) {
                                        append(stringResource(musicState.hintRes.intValue))
                                    }
                                    withStyle(
                                        SpanStyle(
                                            color = Color.White.withAlpha(0.2f),
                                            fontSize = 12.sp
                                        )
                                    ) {
                                        append(stringResource(AiTextStringIds.music_hint_2))
                                    }
                                },
                                style = AppTextStyle
                            )
                        }
                        // The real text field sits in a weighted box that takes the full row width
                        // and lies on top of the placeholder in the same Box.
                        Row(modifier = Modifier.fillMaxSize()) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(vertical = 2.dp)
                            ) {
                                innerTextField()
                            }
                        }
                    }
                }
            )
            // True when any style option, other than the one titled music_create, has a selection
            // (selectedIndex is not -1); -1 means nothing is chosen for that option.
            val hasSelectedStyle = musicState.styleOptions.fastAny {
                it.titleRes != AiTextStringIds.music_create && it.selectedIndex.value != -1
            }
            AnimatedVisibility(
                visible = hasSelectedStyle,
                modifier = Modifier.fillMaxWidth()
            ) {
                LazyRow(
                    modifier = Modifier,
                    contentPadding = PaddingValues(
                        start = 15.dp,
                        top = 20.dp,
                        end = 15.dp,
                        bottom = 15.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // Uses the same test as hasSelectedStyle, so the row lists exactly the options
                    // that made it visible; change both together.
                    val selectedOptions = musicState.styleOptions.filter {
                        it.titleRes != AiTextStringIds.music_create && it.selectedIndex.value != -1
                    }
                    items(selectedOptions) { option ->
                        Text(
                            text = stringResource(option.titleRes),
                            color = Color.White.withAlpha(0.6f),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // The footer pushes the clear icon and the counter to the right end with a weighted
            // spacer.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        14.dp
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(DrawableResIds.svg_garbage_can),
                    contentDescription = "",
                    modifier = Modifier
                        .visibleIf(!musicState.prompt.value.isBlank())
                        .padding(start = 10.dp)
                        .clickable {
                            // Clears only the prompt; the fill-logged flag stays true.
                            musicState.prompt.value = ""
                        }
                )
                Spacer(modifier = Modifier.width(15.dp))
                // Counts characters of the current prompt, for example "37/140"; typing cannot
                // push it past 140.
                Text(
                    text = "${musicState.prompt.value.length}/140",
                    color = Color(0xFF555555),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500,
                    style = AppTextStyle
                )
            }
        }
    }
}

/**
 * Create button row, the dice hint button, and an optional line with the original price. It lifts
 * itself above the soft keyboard by the amount the keyboard would cover it, and shows a one-point
 * price with a badge while the free flag is set.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CreateButton() {
    val musicState = LocalMusicPageState.current
    val context = LocalContext.current
    // The per-generation cost is read once when this composable enters the composition and is not
    // refreshed afterwards.
    val cacheValue = remember { DataHelper.PointsCache.getMusicGenerateConsumeCredit() }
    var shouldShowFreeFlag by remember {
        // The free flag starts from DataHelper's "MUSIC" key and is re-read below on every resume.
        mutableStateOf(DataHelper.isKeyEnabled(context, "MUSIC"))
    }
    val lifecycleEvent = rememberLifecycleEvent()
    // Re-reads the key each time the lifecycle reports ON_RESUME, so returning from another
    // screen, such as the purchase screen, refreshes the flag.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            shouldShowFreeFlag = DataHelper.isKeyEnabled(context, "MUSIC")
        }
    }
    LaunchedEffect(Unit) {
        // Registered once with the activity passed as owner. An event on this bus name forces the
        // flag to true without re-reading the key; the next resume re-reads it.
        context.findBaseActivity()?.run {
            FlowBus.getEventBus<Any>("EVEN_UPDATE_MUSIC_USE")
                .register(this) {
                    shouldShowFreeFlag = true
                }
        }
    }
    val density = LocalDensity.current
    // Bottom edge of the button row in root pixels. It stays 0 until the first layout pass, and
    // while it is 0 no lift is applied.
    val bottomInRoot = remember { mutableFloatStateOf(0f) }
    val imeBottomAtLayout = remember { mutableFloatStateOf(0f) }
    val isImeVisible = WindowInsets.isImeVisible
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current).toFloat()
    val view = LocalView.current
    // How far the button must move up so the keyboard does not cover it
    val liftOffset = remember(bottomInRoot, imeBottom) {
        // The remember key is the state holder, not its value, so the offset is recomputed when
        // imeBottom changes, using the last recorded bottom. Example: root height 2000 px, row
        // bottom 1700 px, keyboard 500 px gives 1700 + 500 - 2000 = 200 px of lift; a 200 px
        // keyboard gives -100, clamped to 0.
        if (isImeVisible && bottomInRoot.floatValue > 0f) {
            val rootHeight = view.rootView.height.toFloat()
            val overlap = bottomInRoot.floatValue + imeBottom - rootHeight
            if (overlap > 0f) overlap else 0f
        } else {
            0f
        }
    }
    // Records the row's bottom edge after each layout, then moves the row up by liftOffset
    // converted from pixels to dp (a negative y offset).
    Row(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                bottomInRoot.floatValue = coordinates.positionInRoot().y + coordinates.size.height
                imeBottomAtLayout.floatValue = imeBottom
            }
            .absoluteOffset(y = -with(density) { liftOffset.toDp() })
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 10.dp)
                .weight(1f)
                .background(
                    brush = BrandBrush,
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Exactly one of the four checks matches, picked by preset style use and
                    // whether the prompt is blank: preset with text "Fill_in", custom with text
                    // "Fill_inDIY", preset blank "None", custom blank "NoneDIY".
                    AnalyticsTracker.event(context, "Music_Generate", Bundle().apply {
                        if (!musicState.usePresetStyle.value && !musicState.prompt.value.isBlank()) {
                            putString("item_name", "Fill_inDIY")
                        }
                        if (musicState.usePresetStyle.value && !musicState.prompt.value.isBlank()) {
                            putString("item_name", "Fill_in")
                        }
                        if (!musicState.usePresetStyle.value && musicState.prompt.value.isBlank()) {
                            putString("item_name", "NoneDIY")
                        }
                        if (musicState.usePresetStyle.value && musicState.prompt.value.isBlank()) {
                            putString("item_name", "None")
                        }
                    })
                    // Increments a counter rather than setting a flag, so every tap, even with an
                    // unchanged prompt, produces a new value.
                    musicState.generateTrigger.intValue += 1
                }
        ) {
            Column(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StyledText(
                    text = stringResource(AiTextStringIds.ai_create),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    style = AppTextStyle
                )
                Spacer(modifier = Modifier.width(6.dp))
                // While the free flag is set the label shows a cost of 1; otherwise it shows the
                // cached credit cost.
                Text(
                    text = stringResource(
                        AiTextStringIds.each_generation_consumes_points,
                        if (shouldShowFreeFlag) "1" else cacheValue.toString()
                    ),
                    color = Color.White.withAlpha(0.5f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W500
                )
            }
            // Badge pinned to the button's top end and shifted 20 dp upward so it overlaps the
            // button's top edge.
            if (shouldShowFreeFlag) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .absoluteOffset(y = (-20).dp)
                        .clip(RoundedCornerShape(28.dp))
                        .background(
                            Color(0xFFFFC800)
                        )
                ) {
                    Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 7.dp)) {
                        Image(painter = painterResource(ToBackIcons.flame), contentDescription = null)
                        StyledText(
                            text = stringResource(AiTextStringIds.offers_90),
                            minFontSize = 5.sp,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .padding(end = 20.dp)
                .background(Color(0xFF1B1923), RoundedCornerShape(360.dp))
                .wrapContentSize()
                .align(Alignment.CenterVertically)
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                )
                .simpleClickable {
                    // Picks a random hint id for the placeholder. The same id can come up twice in
                    // a row, and random() throws on an empty list, so hintResIds must not be
                    // empty.
                    musicState.hintRes.intValue = musicState.hintResIds.random()
                    AnalyticsTracker.event(context, "Music_EditPage_ClickSuprise", "")
                }
        ) {
            Image(
                painter = painterResource(ToBackIcons.ic_dice),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
    }
    // Shown under the row only while the free flag is set, giving the cached cost as the original
    // price.
    if (shouldShowFreeFlag) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .absoluteOffset(x = (-30).dp)
        ) {
            StyledText(
                text = stringResource(AiTextStringIds.originalPriceXPointsTime, cacheValue.toString()),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White.copy(alpha = 0.6f),
                minFontSize = 5.sp,
                fontSize = 11.sp,
                maxLines = 1
            )
        }
    }
}

/**
 * Two-column grid of example tiles, each with an image, a name, a try button that copies the name
 * into the prompt, and a play/pause icon. All tiles share one player key, so only the most
 * recently chosen tile is tracked as playing.
 */
@Composable
fun MusicExampleGrid() {
    val context = LocalContext.current
    val cacheData = remember { ExoPlayUtils.obtainInstance(context) }
    // Random id used as this grid's player key in ExoPlayUtils; remember keeps it for as long as
    // the grid stays in the composition.
    val originPlayer = remember { UUID.randomUUID().toString() }
    // Index of the last tile chosen for playback; -1 until a tile is tapped.
    var originPosition by remember {
        mutableIntStateOf(-1)
    }
    var player: Any? = remember { null }
    // Set equal to originPosition when that tile's audio ends or is stopped, which marks it idle.
    // It is reset to -1 when a tile is chosen.
    var currentPosition by remember {
        mutableIntStateOf(-1)
    }
    val musicState = LocalMusicPageState.current
    // Keyed on originPosition and currentPosition, so it runs when a tile is chosen or replayed.
    // -1 means no tile has been chosen yet.
    LaunchedEffect(originPosition, currentPosition) {
        if (originPosition != -1 && originPosition != currentPosition) {
            // Trace: tapping tile 2 sets (origin 2, current -1), so the player is prepared with
            // examples[2].audioUrl and no repeat. When playback ends, current becomes 2; the
            // effect runs again but skips, because the two values are equal.
            player = cacheData.preparePlayer(
                originPlayer,
                musicState.examples[originPosition].audioUrl,
                repeatMode = Player.REPEAT_MODE_OFF,
                playerListener = object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Only the ended state is handled, which turns tile originPosition's icon
                        // back to play.
                        if (playbackState == Player.STATE_ENDED) currentPosition = originPosition
                    }
                }
            )
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp)
    ) {
        ImageGridLayout(
            columns = 2,
            horizontalSpacing = 12.dp,
            verticalSpacing = 19.dp
        ) {
            // One DisposableEffect per tile, each releasing the same shared key, so leaving the
            // composition calls releasePlayer once for each example.
            musicState.examples.forEachIndexed { index, _ ->
                DisposableEffect(Unit) {
                    onDispose {
                        cacheData.releasePlayer(originPlayer)
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .aspectRatio(1f)
                ) {
                    Image(
                        painter = painterResource(musicState.examples[index].imageRes),
                        contentDescription = null,
                        modifier = Modifier
                            .clipToBounds()
                            .fillMaxSize()
                    )
                    // Dark gradient across the bottom 80 dp, behind the name and try button, from
                    // transparent to 80% black.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.5f),
                                        Color.Black.copy(alpha = 0.8f)
                                    )
                                )
                            )
                    )
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 8.dp, bottom = 10.dp)
                    ) {
                        Text(
                            text = stringResource(musicState.examples[index].nameRes),
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 12.sp
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp)
                                .wrapContentHeight()
                                .clickable {
                                    // Uses context.getString because the click lambda runs outside
                                    // composition, where stringResource cannot be called.
                                    musicState.prompt.value =
                                        context.getString(musicState.examples[index].nameRes)
                                }
                                .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(50))
                                .border(BorderStroke(1.dp, Color.LightGray), RoundedCornerShape(50)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(AiTextStringIds.cline_try),
                                modifier = Modifier.padding(vertical = 13.dp),
                                color = Color.White,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // Shows pause only on the chosen tile while its audio is marked active, and
                    // play on every other tile and after it ends.
                    Image(
                        imageVector = ImageVector.vectorResource(
                            if (originPosition == index && currentPosition != originPosition) {
                                DrawableResIds.svg_video_pause
                            } else {
                                DrawableResIds.svg_video_play
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clickable {
                                // A tap on the playing tile stops its audio and sets currentPosition
                                // equal to originPosition. Any other tap chooses the tile, and the
                                // LaunchedEffect above starts that tile's audio.
                                if (originPosition == index && currentPosition != originPosition) {
                                    // Releases the shared player and marks the tile idle. Equal
                                    // positions keep the LaunchedEffect from preparing it again.
                                    cacheData.releasePlayer(originPlayer)
                                    currentPosition = originPosition
                                } else {
                                    // Resetting to -1 first means that replaying tile 2 after it
                                    // ended changes the keys from (2, 2) to (2, -1), so the effect
                                    // runs again even though originPosition does not change.
                                    currentPosition = -1
                                    originPosition = index
                                }
                            }
                            .padding(bottom = 30.dp)
                    )
                }
            }
        }
    }
}

/**
 * Horizontal row of style option titles, each given a fixed width based on the available width.
 */
@Composable
internal fun StyleSelector() {
    val musicState = LocalMusicPageState.current
    val context = LocalContext.current
    BoxWithConstraints {
        // Example: with a 360 dp max width each title is (360 - 16) / 5 = 68.8 dp. Five titles
        // plus four 12 dp gaps need 392 dp, so the last one runs past the edge and the row
        // scrolls.
        val itemWidth = (maxWidth - 16.dp) / 5
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(musicState.styleOptions) { option ->
                Text(
                    text = stringResource(option.titleRes),
                    modifier = Modifier.width(itemWidth),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
