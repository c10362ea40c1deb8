/*
 * Builds a Compose screen for turning a text prompt into a video: a prompt editor, an aspect-ratio
 * picker, a list of looping sample clips with their prompts, and a generate button. All of these
 * read and write shared state through LocalAiTextContext (inputText, inputError, aspectRatio,
 * promptList), so a change made in one composable shows in the others when they next recompose.
 * AiTextToVideoView stacks them in one LazyColumn and hands its LazyListState to each sample row,
 * which passes it on to scrollToCaseAndTrack together with the row's prompt and index. The
 * generate button gathers the context, a loading flag, the activity and two activity-scoped view
 * models and passes them to submitPrompt inside a coroutine. Each sample row owns an ExoPlayer
 * that lives only while that row is composed.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.databinding.LayoutViewExoplayFullCropCenterBinding
import com.rensania.aiportrait.viewmodel.aiText.AiTexttoVideoViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.LocalAiTextContext
import unnamed.RememberStateHelper
import com.rensania.aiportrait.R.array as StringResIds
import com.rensania.aiportrait.R.raw as VideoResIds
import unnamed.findActivity as findBindActivity
import unnamed.withAlpha

/**
 * 视频上的播放视图
 */
@Composable
private fun VideoView(url: String) {
    val context = LocalContext.current
    Box(contentAlignment = Alignment.TopStart) {
        // Holds the latest frame width and height the player reports, starting at IntSize.Zero
        // until the first size callback arrives.
        val videoSize = remember {
            mutableStateOf(IntSize.Zero)
        }
        // 创建 ExoPlayer 实例
        val player = remember {
            // remember takes no key, so one player is built when this composable enters
            // composition and is reused on every recomposition; the media item is queued here, but
            // prepare() is called only in the AndroidView factory below.
            ExoPlayer.Builder(context).build().apply {
                val mediaItem = MediaItem.fromUri(url)
                addMediaItem(mediaItem)
                // Each size report is copied into videoSize; writing a state value makes any
                // composable that reads it recompose.
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        videoSize.value = IntSize(size.width, size.height)
                    }
                })
            }
        }

        // 生命周期管理
        DisposableEffect(Unit) {
            // With ExoPlayer, play() only requests playback; frames start once the player has been
            // prepared, which happens in the AndroidView factory.
            player.play()
            // Leaving composition releases the player's decoder resources, so the instance must
            // not be used after this; in the lazy list a row that scrolls out of composition gets
            // a new player when it comes back.
            onDispose {
                player.release()
            }
        }


        // 嵌入 PlayerView
        AndroidView(
            factory = { ctx ->
                val inflate = LayoutViewExoplayFullCropCenterBinding.inflate(
                    LayoutInflater.from(ctx)
                )
                inflate.playView.apply {
                    // The factory runs when the view is created: it attaches the remembered
                    // player, hides the transport controls, makes the clip loop with volume 0,
                    // then prepares it and calls play() as well.
                    this.player = player
                    this.useController = false
                }
                player.repeatMode = Player.REPEAT_MODE_ONE
                player.volume = 0f
                player.prepare()
                player.play()
                inflate.root
            }
        )
    }
}

/**
 * 主界面
 */
@Composable
fun AiTextToVideoView() {
    // promptList drives how many sample rows the list shows.
    val aiTextContext = LocalAiTextContext.current
    val listState = rememberLazyListState()
    // Item order is fixed: input at index 0, size picker at 1, one row per prompt from 2 on, and
    // the button last; with three prompts the button sits at index 5.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        this.item {
            InputView()
        }
        this.item {
            SizeView()
        }
        // Each prompt gets its own item; the index is forwarded so the row picks the clip at the
        // same position and can report which sample was chosen.
        aiTextContext.promptList.forEachIndexed { index, s ->
            this.item {
                ListItemExp(s, listState, index)
            }
        }
        this.item {
            AiTextVideoBottomActionButton()
        }
    }
}

/**
 * 输入框
 */
@Composable
fun InputView() {
    val context = LocalContext.current
    val aiTextContext = LocalAiTextContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Read on every composition; the placeholder uses entry 5, so the array needs at least six
    // entries, and the random chip picks from the whole array.
    val stringArray = context.resources.getStringArray(StringResIds.text_to_video_random)

    // The outer card is a fixed 180dp high, so the text field below fills what is left after the
    // 36dp title row and its 10dp top padding.
    Column(
        modifier = Modifier
            .padding(start = 15.dp, top = 0.dp, end = 15.dp)
            .fillMaxWidth().height(180.dp).background(
                color = Color(0xFF373566).withAlpha(0.38f),
                shape = RoundedCornerShape(10.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically)
                .height(36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Prompt
            Text(
                text = stringResource(AiTextStringIds.prompt_title),
                modifier = Modifier.padding(start = 10.dp),
                color = Color.White,
                fontSize = 14.sp
            )

            // The weighted Spacer takes all free width and keeps the title at the start of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
        }

        // Edits up to 2500 characters are stored and clear inputError; a longer value is dropped,
        // so inputText keeps its old content and only a toast appears. For example, pasting text
        // that would bring the prompt to 2501 characters leaves the previous text in place.
        BasicTextField(
            value = aiTextContext.inputText.value,
            onValueChange = {
                if (it.length <= 2500) {
                    aiTextContext.inputError.value = false
                    aiTextContext.inputText.value = it
                } else {
                    // The toast shows only when findBindActivity returns an activity; otherwise
                    // the too-long edit is ignored without feedback.
                    context.findBindActivity()?.showToastMessage(
                        context.getString(AiTextStringIds.prompt_limt_text)
                    )
                }
            },
            modifier = Modifier.fillMaxSize(),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 14.sp
            ),
            cursorBrush = SolidColor(Color.White),
        ) {
            // Decoration box: the border turns red while inputError is true, and since every
            // accepted edit resets inputError, the red border goes away as soon as the user types.
            Column(
                modifier = Modifier.padding(10.dp)
                    .background(Color(0xFF171528), RoundedCornerShape(6.dp))
                    .border(
                        width = 1.dp,
                        color = if (aiTextContext.inputError.value) Color.Red else Color.Transparent,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted Box takes the height not used by the bottom action row, so the
                // editable area grows or shrinks with the 180dp card.
                Box(
                    modifier = Modifier.weight(1f)
                        .padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 0.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // isBlank treats text made only of spaces or line breaks as empty, so the hint
                    // stays visible behind such input.
                    if (aiTextContext.inputText.value.isBlank()) {
                        Text(
                            text = stringArray[5],
                            color = Color.White.withAlpha(0.3f),
                            fontSize = 14.sp,
                            style = TextStyle.Default
                        )
                    }
                    // The inner text field is drawn after the placeholder inside the same Box, so
                    // typed text and the cursor sit on top of the hint.
                    it()
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp, bottom = 10.dp)
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The click handler is attached after the background and padding modifiers, so
                    // the whole rounded chip is clickable.
                    Row(
                        modifier = Modifier
                            .padding(start = 14.dp, end = 20.dp)
                            .wrapContentHeight()
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color.White.copy(alpha = 0.1f))
                            .padding(8.dp)
                            .antiShakeClick {
                                // Math.random() returns a value in [0, 1), so the index runs from
                                // 0 to size − 1; with ten entries, 0.57 gives 5.7, which truncates
                                // to 5. The keyboard is hidden because the text was replaced by
                                // code, not typed.
                                aiTextContext.inputText.value =
                                    stringArray[((0 + Math.random() * stringArray.size).toInt())]
                                keyboardController?.hide()
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(DrawableResIds.svg_random_icon),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 5.dp)
                        )
                        Text(
                            text = stringResource(AiTextStringIds.get_creat_text),
                            modifier = Modifier
                                .align(Alignment.CenterVertically),
                            color = Color.White,
                            fontSize = 12.sp,
                            style = TextStyle.Default,
                        )
                    }

                    // The weighted empty Box pushes the delete icon and the counter to the row's
                    // end.
                    Box(
                        modifier = Modifier.weight(1f)
                    )

                    // The delete control appears only for non-blank text; DeleteIconContent
                    // returns something that is invoked with the AnimatedVisibilityScope as its
                    // argument.
                    AnimatedVisibility(!aiTextContext.inputText.value.isBlank()) {
                        DeleteIconContent(aiTextContext)(this)
                    }

                    // Counts characters of the stored text against the same 2500 limit that
                    // onValueChange enforces.
                    Text(
                        text = "${aiTextContext.inputText.value.length}/2500",
                        modifier = Modifier.padding(start = 15.dp),
                        color = Color.White.withAlpha(0.2f),
                        fontSize = 13.sp
                    )

                    // Trailing spacer keeps 15dp between the counter and the card edge and sets a
                    // minimum row height of 25dp.
                    Spacer(modifier = Modifier.height(25.dp).width(15.dp))
                }
            }
        }
    }
}

/**
 * 视图的底部生成按钮
 */
@Composable
fun AiTextVideoBottomActionButton() {
    val context = LocalContext.current
    val aiTextContext = LocalAiTextContext.current
    val scope = rememberCoroutineScope()
    // loading is passed to submitPrompt, which receives the same state object the button sets to
    // true.
    val loading = RememberStateHelper.rememberLoadingState()
    // viewModel scoped to the activity returns the activity's instance rather than one tied to
    // this composable; both view models are null when no activity is found.
    val loadingViewModel = context.findBindActivity()?.let {
        viewModel<LoadingViewModel>(viewModelStoreOwner = it)
    }
    val viewModel = context.findBindActivity()?.let {
        viewModel<AiTexttoVideoViewModel>(viewModelStoreOwner = it)
    }
    // The random prompt array is read at composition and handed to submitPrompt as a plain array.
    val randomPrompts = context.resources.getStringArray(StringResIds.text_to_video_random)
    // Captured here because composition locals cannot be read inside the onClick lambda.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Order on click: flag loading, hide the keyboard, then look up the activity; with no activity
    // the handler returns before launching anything.
    Button(onClick = {
        loading.value = true
        keyboardController?.hide()
        val activity = context.findBindActivity() ?: return@Button
        scope.launch(Dispatchers.Main) {
            // Runs on the main dispatcher inside the composition's scope, so the coroutine is
            // cancelled if the button leaves composition.
            submitPrompt(
                context, aiTextContext, loading,
                loadingViewModel, activity, randomPrompts, viewModel
            )
        }
    },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 30.dp, end = 15.dp, bottom = 15.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFFEE2FFF),
                                Color(0xFFFF7A00)
                            )
                        ),
                        shape = RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The Button's container is transparent and its padding removed, so the gradient
                // Box defines the visible shape and size.
                Text(
                    text = stringResource(AiTextStringIds.generate_button),
                    color = Color.White, fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        })
}

/**
 * Shows one sample card: a looping muted clip, its prompt text over a dark bottom fade, and a
 * button that hands the prompt and index to scrollToCaseAndTrack.
 */
@Composable
fun ListItemExp(promptString: String, state: LazyListState, index: Int) {
    val aiTextContext = LocalAiTextContext.current
    val context = LocalContext.current
    // Six raw-resource URIs built from the package name; remembered so the list is created once
    // per row. The row's index selects the clip, for example index 0 plays the first one.
    val list = remember {
        mutableStateListOf(
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp1}",
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp2}",
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp3}",
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp4}",
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp5}",
            "android.resource://${context.packageName}/${VideoResIds.aitexttovideoexp6}",
        )
    }

    val scope = rememberCoroutineScope()
    // aspectRatio(16 / 9f) fixes the card height from its width, and clip keeps the video inside
    // the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
            .aspectRatio(16 / 9f)
            .clip(RoundedCornerShape(10.dp))
            .background(
                color = Color.Black.withAlpha(0.3f),
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The video is drawn first so the gradient, caption and button after it are layered on
        // top.
        VideoView(list[index])
        // A 60dp fade from transparent to 70% dark under the caption keeps white text readable
        // over bright frames.
        Spacer(
            modifier = Modifier
                .align(alignment = Alignment.BottomStart)
                .fillMaxWidth().height(60.dp)
                .background(
                    brush = Brush.verticalGradient(
                        arrayListOf(
                            Color.Transparent,
                            Color(0xFF0F0F11).withAlpha(0.7f)
                        )
                    ),
                    shape = RoundedCornerShape(
                        topStart = 0.dp, topEnd = 0.dp,
                        bottomStart = 10.dp, bottomEnd = 10.dp
                    )
                )
        )

        // The prompt is limited to two 16sp lines and cut with an ellipsis, so long prompts do not
        // cover the clip.
        Text(promptString, Modifier.align(Alignment.BottomStart).padding(
            start = 10.dp, bottom = 10.dp
        ), color = Color.White.withAlpha(0.8f), fontSize = 14.sp,
            maxLines = 2, lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis)

        // Pinned to the top-end corner above the video.
        Row(
            modifier = Modifier.align(Alignment.TopEnd)
                .padding(top = 13.dp, end = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(AiTextStringIds.copyandtry),
                modifier = Modifier
                    .antiShakeClick {
                        // The click launches scrollToCaseAndTrack on the IO dispatcher with the
                        // shared list state, this row's prompt and its index.
                        scope.launch(Dispatchers.IO) {
                            scrollToCaseAndTrack(state, aiTextContext, promptString, context, index)
                        }
                    }
                    .background(
                        color = Color.Black.withAlpha(0.2f),
                        shape = RoundedCornerShape(44.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.withAlpha(0.5f),
                        shape = RoundedCornerShape(44.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = Color.White, fontSize = 14.sp
            )
        }
    }
}

/**
 * Three fixed option boxes write "16:9", "9:16" or "1:1" into aspectRatio; each box compares that
 * string with its own label to choose a gradient or a flat outline, so when the stored value is
 * none of these three, no box is highlighted.
 */
@Composable
fun SizeView() {
    val aiTextContext = LocalAiTextContext.current
    Row(
        modifier = Modifier.padding(
            start = 15.dp, top = 24.dp
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(AiTextStringIds.video_size),
            color = Color.White, fontSize = 14.sp
        )
        // The click handler comes before padding in the chain, so the 8dp start gap is clickable
        // too.
        Box(
            modifier = Modifier
                .antiShakeClick {
                    aiTextContext.aspectRatio.value = "16:9"
                }
                .padding(start = 8.dp)
                .width(61.dp).height(26.dp)
                .background(
                    brush = if (aiTextContext.aspectRatio.value == "16:9") {
                        // The selected box uses a pink-to-orange gradient; the inner Spacer below
                        // covers all but a 1dp edge of it, leaving a gradient outline.
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color(0xFFEE2FFF),
                                Color(0xFFFF7A00)
                            )
                        )
                    } else {
                        // Both colours are the same 40% white, so an unselected box shows a flat
                        // outline while keeping the same Brush type.
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color.White.withAlpha(0.4f),
                                Color.White.withAlpha(0.4f)
                            )
                        )
                    },
                    shape = RoundedCornerShape(8.dp)
                )
        ) {
            // The dark fill inset by 1dp, with a 7dp radius inside the outer 8dp one, is what
            // turns the background into a ring.
            Spacer(
                modifier = Modifier.fillMaxSize()
                    .padding(1.dp)
                    .background(color = Color(0xFF232337), shape = RoundedCornerShape(7.dp))
            )
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A 16 by 9 dp outlined rectangle serves as a small picture of the ratio; its
                // border is solid white only when this option is selected.
                Spacer(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .then(
                            Modifier
                                .border(
                                    width = 1.dp,
                                    color = if (aiTextContext.aspectRatio.value == "16:9") Color.White
                                    else Color.White.withAlpha(0.4f)
                                )
                        )
                        .width(16.dp).height(9.dp)
                )
                Text(
                    text = "16:9",
                    modifier = Modifier.padding(start = 5.dp),
                    color = if (aiTextContext.aspectRatio.value == "16:9") Color.White
                    else Color.White.withAlpha(0.4f),
                    fontSize = 12.sp
                )
            }
        }

        Box(
            modifier = Modifier
                .antiShakeClick {
                    // Same layout as the 16:9 option; only the stored string and the icon size
                    // differ.
                    aiTextContext.aspectRatio.value = "9:16"
                }
                .padding(start = 8.dp)
                .width(61.dp).height(26.dp)
                .background(
                    brush = if (aiTextContext.aspectRatio.value == "9:16") {
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color(0xFFEE2FFF), Color(0xFFFF7A00)
                            )
                        )
                    } else {
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color.White.withAlpha(0.4f),
                                Color.White.withAlpha(0.4f)
                            )
                        )
                    },
                    shape = RoundedCornerShape(8.dp)
                )
        ) {
            Spacer(
                modifier = Modifier.fillMaxSize()
                    .padding(1.dp)
                    .background(color = Color(0xFF232337), shape = RoundedCornerShape(7.dp))
            )
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The icon is 9 by 16 dp, the 16:9 shape turned upright.
                Spacer(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .then(
                            Modifier.border(
                                width = 1.dp,
                                color = if (aiTextContext.aspectRatio.value == "9:16") Color.White
                                else Color.White.withAlpha(0.4f)
                            )
                        )
                        .width(9.dp).height(16.dp)
                )
                Text(
                    text = "9:16",
                    modifier = Modifier.padding(start = 5.dp),
                    color = if (aiTextContext.aspectRatio.value == "9:16") Color.White
                    else Color.White.withAlpha(0.4f),
                    fontSize = 12.sp
                )
            }
        }

        Box(
            modifier = Modifier
                .antiShakeClick {
                    // Same layout again for the square option.
                    aiTextContext.aspectRatio.value = "1:1"
                }
                .padding(start = 8.dp)
                .width(61.dp).height(26.dp)
                .background(
                    brush = if (aiTextContext.aspectRatio.value == "1:1") {
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color(0xFFEE2FFF), Color(0xFFFF7A00)
                            )
                        )
                    } else {
                        Brush.horizontalGradient(
                            arrayListOf(
                                Color.White.withAlpha(0.4f),
                                Color.White.withAlpha(0.4f)
                            )
                        )
                    },
                    shape = RoundedCornerShape(8.dp)
                )
        ) {
            Spacer(
                modifier = Modifier.fillMaxSize()
                    .padding(1.dp)
                    .background(color = Color(0xFF232337), shape = RoundedCornerShape(7.dp))
            )
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A 12 by 12 dp square, the only icon here with rounded 2dp corners on its border.
                Spacer(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .then(
                            Modifier.border(
                                width = 1.dp,
                                shape = RoundedCornerShape(2.dp),
                                color = if (aiTextContext.aspectRatio.value == "1:1") Color.White
                                else Color.White.withAlpha(0.4f),
                            )
                        )
                        .width(12.dp).height(12.dp)
                )
                Text(
                    text = "1:1",
                    modifier = Modifier.padding(start = 5.dp),
                    color = if (aiTextContext.aspectRatio.value == "1:1") Color.White
                    else Color.White.withAlpha(0.4f),
                    fontSize = 12.sp
                )
            }
        }

    }
}
