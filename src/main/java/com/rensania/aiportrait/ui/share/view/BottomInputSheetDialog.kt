/*
 * Shows a modal bottom sheet where the user types a prompt of at most 500 characters and submits
 * it to start an AI hug extension for a history record. The composable returns its visibility
 * state. A caller sets it to true to open the sheet, and the sheet's content is composed only
 * while it stays true. The prompt text lives in the BottomSheetViewModel from
 * LocalBottomSheetViewModel, so the text field, counter, clear button and submitPrompt all read
 * and write one value. Submitting runs submitPrompt on the IO dispatcher, which may close the
 * sheet and finish the hosting activity.
 */
package com.rensania.aiportrait.ui.share.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.forbiddenWords.ForbiddenWordsUtils
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.viewmodel.hugVideo.AiHugExtensionViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.findActivity
import unnamed.ApiData2
import unnamed.BottomSheetViewModel
import unnamed.FeatureType
import unnamed.LocalBottomSheetViewModel
import unnamed.ProcessingGate
import com.rensania.aiportrait.R
import com.blankj.utilcode.util.ToastUtils
import unnamed.loadingDialog
import unnamed.placeholderTextStyle

/**
 * Returns the same remembered state on every recomposition, so the caller can hold it and flip it.
 * Setting it to false, by a dismiss or by a successful submit, drops the whole sheet from
 * composition. data supplies the history id used by submitPrompt; when it is null, a prompt that
 * passes the word check does nothing further.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun bottomInputSheetDialog(data: HistoryData?): MutableState<Boolean> {
    val context = LocalContext.current
    val viewModel = LocalBottomSheetViewModel.current
    val showBottomSheet = remember { mutableStateOf(false) }
    // Both view models are requested from the hosting activity's ViewModelStore, so they outlive
    // this composable and are shared with other code in that activity asking for the same type.
    // With no activity found they are null, and submitPrompt skips their calls.
    val loadingViewModel =
        context.findActivity()?.let { it1 ->
            viewModel<LoadingViewModel>(
                viewModelStoreOwner = it1
            )
        }

    val aiPortraitViewModel =
        context.findActivity()?.let { it1 ->
            viewModel<AiHugExtensionViewModel>(
                viewModelStoreOwner = it1
            )
        }


    val scope = rememberCoroutineScope()
    val isLoading = loadingDialog()
    // Cleared each time the sheet opens and set by the first accepted edit, so it tells whether
    // the prompt was edited since the sheet last appeared.
    val showSheet = remember { mutableStateOf(false) }

    if (showBottomSheet.value) {
        // FocusRequester用于控制TextField焦点
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current

        // 创建滚动状态
        val scrollState = rememberScrollState()

        // skipPartiallyExpanded opens the sheet straight to full height. confirmValueChange allows
        // a state change only when the scroll ratio is exactly 0. With a value of 0 the ratio is
        // 0f and the sheet may hide. With a value of 40 of maxValue 200 the ratio is 0.2f, and the
        // change, including a drag to dismiss, is refused.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { sheetValue ->
                // 核心控制：当内容未滚动到顶部时，禁止手势关闭面板
                // sheetValue 表示即将改变的状态，但我们直接根据滚动位置决定
                scrollState.value.toFloat() / scrollState.maxValue.toFloat() == 0f
            }
        )

        // Inside this branch the key is always true, so the effect runs once each time the sheet
        // enters composition, starting a new editing session.
        LaunchedEffect(showBottomSheet.value) {
            showSheet.value = false
        }

        // onDismissRequest only clears the flag, and the sheet then leaves composition. The
        // container is transparent so the Column's white background with 12.dp top corners forms
        // the visible surface. The default handle is replaced by the grey bar drawn below, and
        // zero window insets add no system-bar padding.
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet.value = false },
            sheetState = sheetState,
            // 移除默认的深色背景，因为我们自己设置了白色背景
            containerColor = Color.Transparent,
            properties = ModalBottomSheetProperties(),
            // 移除默认的拖拽手柄，使用自定义样式
            dragHandle = {},
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(12.dp)
                )

                // 自定义拖拽手柄
                Spacer(
                    modifier = Modifier
                        .background(
                            Color(0xFF999999),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .width(32.dp)
                        .height(3.dp)

                )

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30.dp)
                )

                // 添加标题
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = stringResource(id = R.string.photo_dialog_titetext1),
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                    Spacer(
                        modifier = Modifier.width(4.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.photo_dialog_titetext2),
                        color = Color(0xFF999999),
                        fontSize = 12.sp
                    )

                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                )

                // The value is bound straight to viewModel.prompt, so the text is kept in the view
                // model rather than in this composable, and clearing or submitting works on that
                // shared value.
                BasicTextField(
                    value = viewModel.prompt.value,
                    onValueChange = { prompt ->
                        if (prompt.length <= 500) {
                            viewModel.prompt.value = prompt
                            // The check writes the flag only on the first accepted edit instead of
                            // on every keystroke.
                            if (!showSheet.value) {
                                showSheet.value = true
                            }
                        } else {
                            // An edit longer than 500 characters is dropped whole, not trimmed.
                            // Pasting 20 characters into a 490-character prompt keeps the old 490
                            // and only shows this toast.
                            context.findActivity()
                                ?.showToast(context.getString(R.string.maxpropmt))
                        }
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester) // 关联FocusRequester
                        .padding(horizontal = 15.dp)
                        .fillMaxWidth()
                        .height(108.dp)
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp
                    ),
                    maxLines = 100,
                    cursorBrush = SolidColor(Color.Black),
                    decorationBox = { innerTextField ->
                        // 添加内边距
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = 15.dp, top = 15.dp,
                                    end = 15.dp, bottom = 25.dp
                                ), // 这里的top='上边框距离',
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Placeholder (仅在输入框为空时显示)
                            if (viewModel.prompt.value.isBlank()) {
                                // The placeholder shows for any blank prompt, so a prompt of only
                                // spaces still shows it.
                                Text(
                                    text = stringResource(id = R.string.livephoto_hint2),
                                    color = Color(0xFF999999),
                                    fontSize = 14.sp,
                                    style = placeholderTextStyle
                                )
                            }
                            innerTextField()
                        }
                        // 右下角显示字符计数 (长度/最大长度)
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The weighted empty Box takes all height above the row, pushing the
                            // clear button and counter to the bottom of the 108.dp field. The
                            // 25.dp bottom padding of the text box above keeps typed text from
                            // running under them.
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart
                            ) {}
                            Row(
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The weighted empty Box pushes the clear button and counter to
                                // the end of the row.
                                Box(modifier = Modifier.weight(1f)) {}
                                // 当输入框不为空时显示清除按钮
                                AnimatedVisibility(visible = viewModel.prompt.value.isNotBlank()) {
                                    // Clearing empties the shared prompt, which hides this button
                                    // again and brings back the placeholder.
                                    Image(
                                        modifier = Modifier
                                            .width(22.dp)
                                            .height(22.dp)
                                            .antiShakeClick { viewModel.prompt.value = "" },
                                        painter = painterResource(R.drawable.livephoto_clear),
                                        contentDescription = ""
                                    )
                                }
                                Spacer(
                                    modifier = Modifier
                                        .height(25.dp)
                                        .width(10.dp)
                                )
                                // The counter is measured against the same 500 limit enforced in
                                // onValueChange, for example 490/500.
                                Text(
                                    text = "${viewModel.prompt.value.length}/500",
                                    modifier = Modifier.padding(end = 15.dp, bottom = 0.dp),
                                    color = Color(0xFF999999),
                                    fontSize = 13.sp
                                )
                            }
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(3.dp)
                            )
                        }

                        // 自动请求焦点和打开键盘
                        DisposableEffect(focusRequester) {
                            // 请求焦点
                            focusRequester.requestFocus()

                            // 清理焦点
                            onDispose {
                                // Focus is requested when the decoration first composes, that is
                                // when the sheet opens, and cleared when it leaves composition as
                                // the sheet closes. The key is a remembered FocusRequester, so
                                // this runs once per opening.
                                focusManager.clearFocus()

                            }
                        }

                    },

                    )
                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )

                // 发送按钮
                Button(

                    onClick = {
                        val activity = context.findActivity()
                        if (activity == null) return@Button

                        val path = viewModel.customDetail?.path

                        scope.launch(Dispatchers.IO) {
                            // Nothing happens when no activity is found. path is read from
                            // customDetail on the main thread before the coroutine starts.
                            // submitPrompt then runs on Dispatchers.IO and switches to Main itself
                            // for the toast.
                            submitPrompt(
                                context = context,
                                viewModel = viewModel,
                                isLoading = isLoading,
                                loadingViewModel = loadingViewModel,
                                path = path,
                                activity = activity,
                                showBottomSheet = showBottomSheet,
                                aiPortraitViewModel = aiPortraitViewModel,
                                data = data
                            )

                        }

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 0.dp),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                ) {}
                Spacer(modifier = Modifier.height(20.dp))
            }
            if (sheetState.isVisible) {
                Modifier.clickable {
                    scope.launch { sheetState.hide() }
                }
            }
        }
    }
    return showBottomSheet
}

/**
 * Any early return leaves the sheet open and the prompt unchanged. If the gate check fails, the
 * loading model posted just before it stays posted.
 */
private suspend fun submitPrompt(
    context: Context,
    viewModel: BottomSheetViewModel,
    isLoading: MutableState<Boolean>,
    loadingViewModel: LoadingViewModel?,
    path: String?,
    activity: BaseActivityVBind,
    showBottomSheet: MutableState<Boolean>,
    aiPortraitViewModel: AiHugExtensionViewModel?,
    data: HistoryData?
) {
    // The uppercased copy is used only for the banned-word match and the toast text.
    val prompt = viewModel.prompt.value.uppercase()
    // isLoading is true only while the banned words are fetched and the pattern is built, and it
    // is false again before the match runs or any return.
    isLoading.value = true

    // 对 prompt 进行敏感词校验
    val forbiddenWords = ForbiddenWordsUtils.getBannedWords()
    // Each banned word is wrapped in \b so only whole words match, and the alternatives are joined
    // with |. For words cat and dog the pattern is \bcat\b|\bdog\b, which matches A CAT
    // (IGNORE_CASE) but not CATALOG.
    val pattern = forbiddenWords.joinToString("|") { "\\b$it\\b" }.toRegex(RegexOption.IGNORE_CASE)

    isLoading.value = false

    // With no banned words the joined pattern is empty, and an empty regex matches any input. This
    // isNotEmpty check is what lets every prompt pass in that case.
    if (forbiddenWords.isNotEmpty() && pattern.containsMatchIn(prompt)) {
        // The first match is taken from the uppercased prompt, so the toast names CAT even if the
        // user typed cat.
        val forbiddenWord = pattern.find(prompt)?.value
        // The toast is shown on the main dispatcher because this function runs on IO.
        withContext(Dispatchers.Main) {
            ToastUtils.showShort(
                context.getString(R.string.submission_of_illegal_words_is_not_allowed, forbiddenWord)
            )
        }
        return
    }

    // Without a history record there is nothing to extend, so the sheet stays open.
    val historyId = data?.id ?: return

    val mLoadingModel = LoadingModel()
    // postValue is used because this runs off the main thread. The same model is later passed to
    // startExtension.
    loadingViewModel?.loadingState?.postValue(mLoadingModel)
    ApiData2.getInstance().setUnused(path)
    val isListNotEmpty = ProcessingGate.check(
        activity,
        FeatureType.AI_HUG_EXTENSION
    )
    // On a failed gate check the function returns here without closing the sheet.
    if (!isListNotEmpty) {
        return
    }

    // The sheet closes only after the gate passes and before the extension starts.
    showBottomSheet.value = false

    // Requires viewModel.customDetail; a null value throws NullPointerException here. The prompt
    // passed is the original-case text, not the uppercased copy used for checking.
    aiPortraitViewModel?.startExtension(
        activity,
        mLoadingModel,
        viewModel.customDetail!!,
        historyId,
        false,
        viewModel.prompt.value
    )
    // The hosting activity is finished as soon as startExtension returns. Nothing here waits for
    // the extension's result.
    context.findActivity()?.finish()


}
