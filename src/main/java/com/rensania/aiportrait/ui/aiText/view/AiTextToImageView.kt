/*
 * Builds the Compose screen for turning a text prompt into images: a prompt box, a style row, a
 * quantity picker, an image ratio row, a generate button and a grid of example prompts. Every
 * section reads and writes shared state on the object from LocalAiTextContext: prompt text, error
 * flag, selected style, quantity and size indexes, and the keyboard-open flag. A change in one
 * section therefore recomposes the others; for example, the quantity picked changes the price on
 * the button. AiTextToImageView stacks the sections in one LazyColumn and also composes
 * FloatInputButtom, which decides from the window's visible frame whether the generate button sits
 * in the list or above the keyboard.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.common.composeUtils.commonClick
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.viewmodel.aiText.AiTexttoImageViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.LocalAiTextContext
import com.rensania.aiportrait.R
import unnamed.VerticalGrid
import unnamed.appTextStyle
import unnamed.findActivity
import unnamed.pxToDp
import unnamed.rememberShowAllStyleState
import unnamed.rememberUploadDirectionState
import unnamed.withAlpha

/**
 * Renders the prompt editor inside a fixed 180 dp card: a header label, then a text field whose
 * decoration box adds a placeholder, a random-prompt chip, a clear button and a length counter.
 * The text and its error flag live on the shared context object, so what is typed here is exactly
 * what the generate button later checks.
 */
@Composable
fun InputTextView() {
    val viewModel = LocalAiTextContext.current
    val ctx = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Loaded from resources on every recomposition; both the placeholder and the random-prompt
    // chip below read from this one array.
    val randomPrompts = LocalContext.current.resources.getStringArray(R.array.text_to_img_random)

    // The card height is fixed, and the field below fills the remaining size, so long text stays
    // inside this area rather than growing the card.
    Column(
        modifier =
            Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp)
                .fillMaxWidth()
                .height(180.dp)
                .background(Color(0xFF373566).withAlpha(0.38f), RoundedCornerShape(10.dp)),
    ) {
        // header
        Row(
            modifier =
                Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .height(36.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.prompt_title),
                modifier = Modifier.padding(start = 10.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.weight(1f))
        }

        // input text block
        BasicTextField(
            value = viewModel.promptText.value,
            onValueChange = {
                viewModel.isPromptError.value = false
                // 限制最多输入2500个字符
                if (it.length <= 2500) {
                    // An edit is accepted whole or not at all. For example, 2400 existing
                    // characters plus a 200-character paste gives 2600, so nothing is stored, the
                    // previous text stays and only the toast shows. The error flag above is
                    // cleared on every attempt, including a rejected one.
                    viewModel.promptText.value = it
                } else {
                    // If findActivity gives null, the safe call shows no toast, and the over-long
                    // input is still discarded.
                    ctx.findActivity()?.showToastMessage(
                        ctx.getString(R.string.prompt_limt_text),
                    )
                }
            },
            modifier = Modifier.fillMaxSize(),
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                // 提示词有误时边框标识为红色
                Column(
                    modifier =
                        Modifier
                            .padding(10.dp)
                            .background(
                                color = Color(0xFF171528),
                                shape = RoundedCornerShape(6.dp),
                            ).border(
                                width = 1.dp,
                                color = if (viewModel.isPromptError.value) Color.Red else Color.Transparent,
                                shape = RoundedCornerShape(6.dp),
                            ).fillMaxSize(),
                ) {
                    // The weighted box takes all height left over by the bottom row, so the chip
                    // and counter stay pinned to the bottom of the decoration area while the text
                    // uses the rest.
                    Box(
                        modifier =
                            Modifier
                                .weight(1f)
                                .padding(15.dp, 15.dp, 15.dp, 0.dp),
                    ) {
                        // The placeholder is drawn first and the real field after it in the same
                        // Box, so typed text and the cursor sit on top. It shows only while the
                        // text is blank, which includes whitespace-only text, and it reads index
                        // 15, so the array needs at least sixteen entries.
                        if (viewModel.promptText.value.isBlank()) {
                            Text(
                                text = randomPrompts[15],
                                color = Color.White.withAlpha(0.3f),
                                fontSize = 14.sp,
                                style = appTextStyle(),
                            )
                        }
                        // BasicTextField requires innerTextField to be called exactly once in the
                        // decoration box; it carries the editable text and the cursor.
                        innerTextField()
                    }

                    // The bottom row of the card holds the random chip on the left and the clear
                    // button and counter on the right.
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 2.dp, bottom = 10.dp)
                                .wrapContentHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // 随机提示词Item
                        Row(
                            modifier =
                                Modifier
                                    .padding(start = 14.dp, end = 10.dp)
                                    .wrapContentHeight()
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color.White.copy(alpha = 0.1f))
                                    .padding(8.dp)
                                    .commonClick {
                                        // 填写随机提示词
                                        viewModel.isPromptError.value = false
                                        // Replaces the whole prompt with one entry picked at
                                        // random, so any typed text is lost. Closing the keyboard
                                        // also flips the keyboard-open flag in FloatInputButtom,
                                        // which puts the generate button back into the list. The
                                        // error flag is reset first, so the red border goes away
                                        // along with the new text.
                                        viewModel.promptText.value = randomPrompts.random()
                                        keyboardController?.hide()
                                    },
                        ) {
                            Image(
                                imageVector =
                                    ImageVector.vectorResource(
                                        id = R.drawable.svg_random_icon,
                                    ),
                                contentDescription = "",
                                modifier =
                                    Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(end = 5.dp),
                            )
                            Text(
                                text = stringResource(id = R.string.get_creat_text),
                                modifier = Modifier.align(Alignment.CenterVertically),
                                fontSize = 12.sp,
                                color = Color.White,
                                style = appTextStyle(),
                            )
                        }

                        // An empty weighted Box acts as a flexible gap, pushing the clear button
                        // and counter to the row's right end.
                        Box(modifier = Modifier.weight(1f)) {}

                        // 当输入框不为空时显示按钮
                        AnimatedVisibility(
                            visible = !viewModel.promptText.value.isBlank(),
                        ) {
                            // 清空输入框
                            Text(
                                text = "×",
                                color = Color.White,
                                fontSize = 14.sp,
                                modifier =
                                    Modifier.commonClick {
                                        // Setting the text to empty brings the placeholder back
                                        // and hides this button again through AnimatedVisibility;
                                        // the error flag is left as it is.
                                        viewModel.promptText.value = ""
                                    },
                            )
                        }

                        // The counter shows the current length against the 2500 cap, e.g. 120
                        // characters reads 120/2500. Typing through this field stays within the
                        // cap, but text set directly by the random chip or the example cards does
                        // not pass through that check.
                        Text(
                            text = String.format("%s/2500", viewModel.promptText.value.length),
                            color = Color.White.withAlpha(0.2f),
                            fontSize = 13.sp,
                            modifier = Modifier.padding(start = 15.dp),
                        )

                        // The fixed 15 dp width keeps the counter off the card's right edge, and
                        // the 25 dp height sets the row's minimum height.
                        Spacer(modifier = Modifier.height(25.dp).width(15.dp))
                    }
                }
            },
        )
    }
}

/**
 * A generate button that sits either in the list or above the keyboard. Its label shows the credit
 * cost for the chosen quantity, and a tap checks the prompt before handing off to
 * GenerateImageCoroutine.
 */
@Composable
fun AiTextImageBottomActionButton() {
    val ctx = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val localAiTextContext = LocalAiTextContext.current
    // Both view models are requested with the activity as ViewModelStoreOwner, so every place this
    // button is composed in the same activity gets the same instances. When findActivity returns
    // null, the let is skipped and the value is null.
    val loadingViewModel: LoadingViewModel? =
        ctx.findActivity()?.let { viewModel<LoadingViewModel>(viewModelStoreOwner = it) }
    val aiTextImageViewModel: AiTexttoImageViewModel? =
        ctx.findActivity()?.let { viewModel<AiTexttoImageViewModel>(viewModelStoreOwner = it) }
    val showUploadDirection = rememberUploadDirectionState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val randomPrompts = LocalContext.current.resources.getStringArray(R.array.text_to_img_random)

    Button(
        onClick = {
            showUploadDirection.value = true
            coroutineScope.launch(Dispatchers.Main) {
                // Runs on the main dispatcher because it touches the keyboard controller and
                // Compose state. showUploadDirection has already been set to true before this job
                // starts, whatever the prompt holds.
                keyboardController?.hide()
                // A blank or whitespace-only prompt sets the error flag, which turns
                // InputTextView's border red; the next edit or a random fill clears it. Only a
                // non-blank prompt reaches the generation call below.
                localAiTextContext.isPromptError.value = localAiTextContext.promptText.value.isBlank()
                if (!localAiTextContext.isPromptError.value) {
                    // The job: the prompt check, the credit gate, then the view model's generation.
                    // When no activity is found both view models are null, and nothing is started.
                    GenerateImageCoroutine(
                        keyboardController, ctx, localAiTextContext, showUploadDirection,
                        randomPrompts, loadingViewModel, aiTextImageViewModel,
                    ).invoke(this)
                }
            }
        },
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 30.dp, end = 15.dp, bottom = 15.dp),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(),
    ) {
        // The Button's own container is transparent and has zero content padding, so this gradient
        // box fills the whole button shape and gives it its visible colour.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        brush =
                            Brush.horizontalGradient(
                                colors =
                                    listOf(
                                        Color(0xFFEE2FFF),
                                        Color(0xFFFF7A00),
                                    ),
                            ),
                        shape = RoundedCornerShape(8.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Row(modifier = Modifier.padding(vertical = 18.dp)) {
                // 提交按钮
                Text(
                    text = stringResource(R.string.creat_text),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = appTextStyle(),
                )

                // 价格
                Image(
                    imageVector =
                        ImageVector.vectorResource(
                            id = R.drawable.svg_point_start_icon_3,
                        ),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 5.dp),
                )

                // The price is the per-image cost from PointsCache times the number of images,
                // which is quantityIndex + 1. For example, a cost of 10 with the third chip (index
                // 2) selected shows 30. Reading quantityIndex here makes the label recompose when
                // the quantity changes.
                Text(
                    text = (DataHelper.PointsCache.getTextToImageConsumeCredit() * (localAiTextContext.quantityIndex.value + 1)).toString(),
                    modifier =
                        Modifier
                            .padding(start = 5.dp)
                            .align(Alignment.CenterVertically),
                    color = Color.White.copy(alpha = 0.8f),
                    fontWeight = FontWeight.Bold,
                    style = appTextStyle(),
                )
            }
        }
    }
}

/**
 * Four fixed chips labelled 1 to 4 write quantityIndex 0 to 3. The index is always one less than
 * the label, and the price on the generate button relies on that offset.
 */
@Composable
fun QuantityListView() {
    val viewModel = LocalAiTextContext.current
    Text(
        text = stringResource(R.string.qution_text),
        color = Color.White,
        fontSize = 14.sp,
        modifier = Modifier.padding(start = 15.dp, top = 30.dp),
    )

    Row(modifier = Modifier.padding(start = 15.dp, top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Each chip draws its border by painting the 43 by 26 dp box with a brush and then
        // covering all but a 1 dp ring with the dark Spacer. Selected chips get the same
        // two-colour gradient ring as the generate button; the others get a flat translucent white
        // ring, built as a two-stop gradient of one colour.
        Box(
            modifier =
                Modifier
                    .width(43.dp)
                    .height(26.dp)
                    .commonClick {
                        viewModel.quantityIndex.value = 0
                    }.background(
                        brush =
                            if (viewModel.quantityIndex.value == 0) {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color(0xFFEE2FFF),
                                            Color(0xFFFF7A00),
                                        ),
                                )
                            } else {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color.White.withAlpha(0.4f),
                                            Color.White.withAlpha(0.4f),
                                        ),
                                )
                            },
                        shape = RoundedCornerShape(8.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Spacer(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(1.dp)
                        .background(Color(0xFF232337), RoundedCornerShape(7.dp)),
            )
            // The label is full white only when this chip's index is the selected one, matching
            // the ring colour above.
            Text(
                text = "1",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = if (viewModel.quantityIndex.value == 0) Color.White else Color.White.withAlpha(0.4f),
                fontSize = 12.sp,
            )
        }

        Box(
            modifier =
                Modifier
                    .padding(start = 10.dp)
                    .width(43.dp)
                    .height(26.dp)
                    .commonClick {
                        viewModel.quantityIndex.value = 1
                    }.background(
                        brush =
                            if (viewModel.quantityIndex.value == 1) {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color(0xFFEE2FFF),
                                            Color(0xFFFF7A00),
                                        ),
                                )
                            } else {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color.White.withAlpha(0.4f),
                                            Color.White.withAlpha(0.4f),
                                        ),
                                )
                            },
                        shape = RoundedCornerShape(8.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Spacer(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(1.dp)
                        .background(Color(0xFF232337), RoundedCornerShape(7.dp)),
            )
            // This chip and the next one test != rather than ==, which gives the same result: full
            // white only for the selected index.
            Text(
                text = "2",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = if (viewModel.quantityIndex.value != 1) Color.White.withAlpha(0.4f) else Color.White,
                fontSize = 12.sp,
            )
        }

        Box(
            modifier =
                Modifier
                    .padding(start = 10.dp)
                    .width(43.dp)
                    .height(26.dp)
                    .commonClick {
                        viewModel.quantityIndex.value = 2
                    }.background(
                        brush =
                            if (viewModel.quantityIndex.value == 2) {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color(0xFFEE2FFF),
                                            Color(0xFFFF7A00),
                                        ),
                                )
                            } else {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color.White.withAlpha(0.4f),
                                            Color.White.withAlpha(0.4f),
                                        ),
                                )
                            },
                        shape = RoundedCornerShape(8.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Spacer(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(1.dp)
                        .background(Color(0xFF232337), RoundedCornerShape(7.dp)),
            )
            Text(
                text = "3",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = if (viewModel.quantityIndex.value != 2) Color.White.withAlpha(0.4f) else Color.White,
                fontSize = 12.sp,
            )
        }

        Box(
            modifier =
                Modifier
                    .padding(start = 10.dp)
                    .width(43.dp)
                    .height(26.dp)
                    .commonClick {
                        viewModel.quantityIndex.value = 3
                    }.background(
                        brush =
                            if (viewModel.quantityIndex.value == 3) {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color(0xFFEE2FFF),
                                            Color(0xFFFF7A00),
                                        ),
                                )
                            } else {
                                Brush.horizontalGradient(
                                    colors =
                                        listOf(
                                            Color.White.withAlpha(0.4f),
                                            Color.White.withAlpha(0.4f),
                                        ),
                                )
                            },
                        shape = RoundedCornerShape(8.dp),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Spacer(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(1.dp)
                        .background(Color(0xFF232337), RoundedCornerShape(8.dp)),
            )
            Text(
                text = "4",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = if (viewModel.quantityIndex.value == 3) Color.White else Color.White.withAlpha(0.4f),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Estimates the soft keyboard height from the window's visible frame on every global layout and
 * publishes an open or closed flag on the shared context. While the keyboard is open, it places
 * the generate button just above it.
 */
@Composable
fun FloatInputButtom() {
    val keypadHeight =
        remember {
            mutableIntStateOf(0)
        }
    val localAiTextContext = LocalAiTextContext.current
    val view = LocalView.current

    // Keyed on the view: the listener is added when this enters composition, removed in onDispose,
    // and replaced if LocalView changes. Without the removal, the listener would keep firing on a
    // view tree this composable has left.
    DisposableEffect(view) {
        val listener =
            ViewTreeObserver.OnGlobalLayoutListener {
                // 获取窗口的可见区域尺寸，并将其存储在一个 Rect 对象中。
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                // 获取根视图的高度。
                val rootViewHeight = view.rootView.height
                // The covered height is the root view height minus the bottom of the visible
                // frame. For example, a 2400 px root with the visible bottom at 1500 px gives 900
                // px; 15% of 2400 is 360, so the keyboard counts as open. A small gap such as 120
                // px stays under the threshold and reads as closed.
                keypadHeight.intValue = rootViewHeight - rect.bottom
                // 如果计算出的键盘高度大于根视图高度的15%，则认为输入法已打开，否则认为输入法已关闭。
                // 根据是否打开了输入法，更新一个布尔值状态变量 isKeyboardOpen 的值。
                localAiTextContext.isKeyboardOpen.value = keypadHeight.intValue >= (rootViewHeight * 0.15).toInt()
            }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // AiTextToImageView hides its in-list button on the same flag, so only one of the two buttons
    // is shown at a time.
    if (localAiTextContext.isKeyboardOpen.value) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The bottom padding is the keyboard height converted by pxToDp plus 5 dp, which
            // places the button just above the covered area inside the full-size box.
            Box(
                modifier =
                    Modifier
                        .padding(bottom = (pxToDp(keypadHeight.intValue) + 5).dp)
                        .align(Alignment.BottomCenter),
            ) {
                AiTextImageBottomActionButton()
            }
        }
    }
}

/**
 * A horizontal row of styles with a see-all link. The selection is stored as selectedStyleIndex,
 * and the row scrolls itself to that index only when the change did not come from a tap in this
 * row.
 */
@Composable
fun StyleListView() {
    val viewModel = LocalAiTextContext.current
    val listState = rememberLazyListState()
    // Kept as a state object as well as the delegated var, so it can be passed to drawStyleItem
    // and also read here.
    val autoScrollingState = remember { mutableStateOf(false) }
    var autoScrolling by autoScrollingState
    val keyboardController = LocalSoftwareKeyboardController.current
    val ctx = LocalContext.current
    // 展示所有风格
    val showAllSheel = rememberShowAllStyleState()

    // 处理滚动到指定位置的效果
    LaunchedEffect(viewModel.selectedStyleIndex.value) {
        // The effect restarts whenever selectedStyleIndex changes. A tap in this row sets
        // autoScrolling to true first, so the list does not jump to an item that is already
        // visible. Opening the see-all sheet sets it to false, so a choice made there moves the
        // row to the chosen item without animation. The effect also runs on first composition,
        // scrolling to the initial selection.
        if (!autoScrolling) {
            listState.scrollToItem(viewModel.selectedStyleIndex.value)
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.creat_style_text),
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 15.dp, top = 30.dp),
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(R.string.see_all_text),
            color = Color.White,
            fontSize = 14.sp,
            modifier =
                Modifier
                    .padding(top = 30.dp, end = 0.dp)
                    .commonClick {
                        autoScrolling = false
                        showAllSheel.value = true
                    },
        )

        Image(
            painter = painterResource(R.mipmap.texttoback),
            contentDescription = "",
            modifier =
                Modifier
                    .padding(start = 5.dp, top = 32.dp, end = 15.dp)
                    .width(4.dp)
                    .height(8.dp),
        )
    }

    LazyRow(
        modifier =
            Modifier
                .padding(start = 5.dp, top = 15.dp)
                .fillMaxWidth(),
        state = listState,
    ) {
        viewModel.styleList.forEachIndexed { index, styleItem ->
            item {
                Box(
                    modifier =
                        Modifier
                            .padding(start = 10.dp)
                            .commonClick {
                                autoScrolling = true
                                keyboardController?.hide()
                                // indexOf returns the first equal entry, so if styleList held two
                                // equal items, a tap on the second would store the first one's
                                // index rather than this item's own position.
                                viewModel.selectedStyleIndex.value = viewModel.styleList.indexOf(styleItem)
                            },
                ) {
                    drawStyleItem(autoScrollingState, viewModel, styleItem, keyboardController, index, ctx)
                }
            }
        }
    }

    // A 1 dp-high Spacer with a background serves as the divider under the style row.
    Spacer(modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 30.dp, end = 20.dp).height(1.dp).background(Color(0xFF161616)))
}

/**
 * The screen root. It puts the form sections in one LazyColumn item, the generate button in
 * another, then the example grid and a bottom gap, and composes FloatInputButtom after the list.
 */
@Composable
fun AiTextToImageView() {
    // The list state is shared with ImageListExp, so its copy action can scroll this column back
    // to item 0, which holds the input form.
    val listState = rememberLazyListState()
    val viewModel = LocalAiTextContext.current
    LazyColumn(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        state = listState,
    ) {
        // All four sections live in one item, so the lazy list composes and disposes them
        // together.
        item {
            InputTextView()
            StyleListView()
            QuantityListView()
            ImageSizeList()
        }

        // 输入法未打开时在列表中显示生成按钮
        item {
            // While the keyboard is open this item stays in the list but is empty, and
            // FloatInputButtom shows the button instead.
            if (!viewModel.isKeyboardOpen.value) {
                AiTextImageBottomActionButton()
            }
        }

        item {
            ImageListExp(listState)
        }

        item {
            Spacer(modifier = Modifier.height(30.dp))
        }
    }

    FloatInputButtom()
}

/**
 * A grid of example cards, one per entry in examplePrompts. Each card shows its image and the
 * prompt text over a dark gradient, plus a button that copies the prompt into the input and
 * scrolls the screen back to the top.
 */
@Composable
fun ImageListExp(state: LazyListState) {
    val viewModel = LocalAiTextContext.current
    val coroutineScope = rememberCoroutineScope()
    val ctx = LocalContext.current

    VerticalGrid(
        modifier = Modifier.fillMaxSize().padding(15.dp),
        horizontalSpacing = 15.dp,
        verticalSpacing = 15.dp,
    ) {
        // exampleImages is read with each prompt's index, so it must have at least as many entries
        // as examplePrompts.
        viewModel.examplePrompts.forEachIndexed { index, item ->

            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(174.dp)
                        .background(Color.Black.withAlpha(0.3f), RoundedCornerShape(10.dp)),
            ) {
                Image(
                    painter = painterResource(id = viewModel.exampleImages[index]),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )

                // The gradient Spacer darkens the bottom 80 dp of the card behind the text, and
                // its bottom corners match the card's 10 dp radius.
                Spacer(
                    modifier =
                        Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .height(80.dp)
                            .background(
                                brush =
                                    Brush.verticalGradient(
                                        colors =
                                            listOf(
                                                Color.Transparent,
                                                Color(0xFF0F0F11).withAlpha(0.5f),
                                                Color(0xFF0F0F11).withAlpha(0.8f),
                                            ),
                                    ),
                                shape = RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp),
                            ),
                )

                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The preview is capped at two lines with an ellipsis, but the full prompt
                    // string is what gets copied into the input.
                    Text(
                        text = item,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                        color = Color.White.withAlpha(0.5f),
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )

                    Spacer(modifier = Modifier.height(5.dp))

                    Text(
                        text = stringResource(id = R.string.copyandtry),
                        modifier =
                            Modifier
                                .commonClick {
                                    // Replaces any text already in the prompt and leaves the error
                                    // flag untouched. It then animates the list passed in from
                                    // AiTextToImageView back to its first item, bringing the input
                                    // card into view; the scroll runs in this composable's
                                    // coroutine scope.
                                    viewModel.promptText.value = item
                                    coroutineScope.launch {
                                        state.animateScrollToItem(0)
                                    }
                                }.background(Color.Black.withAlpha(0.2f), RoundedCornerShape(44.dp))
                                .border(1.dp, Color.White.withAlpha(0.5f), RoundedCornerShape(44.dp))
                                .padding(horizontal = 48.dp, vertical = 8.dp),
                        fontSize = 12.sp,
                        color = Color.White,
                    )

                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
        }
    }
}

/**
 * A row of aspect-ratio options from imageSizeList. A tap stores the tapped item's position in
 * selectedSizeIndex, and ImageSizeItemContent draws each option.
 */
@Composable
fun ImageSizeList() {
    val viewModel = LocalAiTextContext.current

    Column(
        modifier =
            Modifier
                .padding(top = 24.dp)
                .commonClick {
                },
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.image_rotio_text),
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 15.dp),
        )

        LazyRow {
            viewModel.imageSizeList.forEach { sizeItem ->
                item {
                    Box(
                        modifier =
                            Modifier
                                .padding(start = 15.dp, top = 16.dp)
                                .commonClick {
                                    // As in the style row, indexOf gives the position of the first
                                    // equal entry.
                                    viewModel.selectedSizeIndex.value = viewModel.imageSizeList.indexOf(sizeItem)
                                },
                    ) {
                        // ImageSizeItemContent returns a function, which is then applied to
                        // this@item, the LazyItemScope of the enclosing item, rather than to the
                        // Box.
                        ImageSizeItemContent(viewModel, sizeItem)(this@item)
                    }
                }
            }
        }
    }
}
