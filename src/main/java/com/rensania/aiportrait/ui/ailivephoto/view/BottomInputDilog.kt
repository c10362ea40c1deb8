/*
 * Shows a bottom sheet where the user types a prompt of up to 500 characters for a live photo and
 * starts generation from it. The composable returns its showDialog state, so a caller opens the
 * sheet by setting it to true; the sheet also opens by itself when the prompt input already holds
 * a pendingPrompt. Generate runs on the IO dispatcher and does these steps in order: logs an
 * event, rejects text that contains a banned word, posts a loading model and calls isCheckPass. It
 * then closes the sheet, hands the task to the live photo view model's pollUntilDone and finishes
 * the activity. The sheet, the button colours and the counter all read the same promptInput.text
 * state, so every edit is seen by each of them.
 */
package com.rensania.aiportrait.ui.ailivephoto.view

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.forbiddenWords.ForbiddenWordsUtils
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.viewmodel.aiLivePhoto.AiLivePhotoViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import unnamed.Event as EventTracker
import com.blankj.utilcode.util.ToastUtils
import unnamed.FeatureType
import unnamed.LocalActionDispatcher as LocalPromptInput
import unnamed.ProcessingGate.check as isCheckPass
import unnamed.findActivity
import unnamed.rememberState as rememberCheckingState

/**
 * The returned state is the one switch for the sheet: the caller sets it to open the sheet, and
 * dismissal or a successful Generate sets it back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun bottomInputSheetDialog(): MutableState<Boolean> {
    val context = LocalContext.current
    val promptInput = LocalPromptInput.current

    val showDialog = remember { mutableStateOf(false) }
    val activity = context.findActivity()

    // Both view models are scoped to the hosting activity, so other screens of that activity share
    // them. When no activity is found they are null, and the later ?. calls then do nothing.
    val loadingModel =
        activity?.let { it -> viewModel<LoadingViewModel>(viewModelStoreOwner = it) }
    val aiLivePhotoModel =
        activity?.let { viewModel<AiLivePhotoViewModel>(viewModelStoreOwner = it) }

    val scope = rememberCoroutineScope()
    // Set to true while the banned word list is fetched and its pattern is built, and set back to
    // false before the text is checked.
    var inspectHint by rememberCheckingState()
    // Marks that the sheet was opened from a pending prompt; on Generate this adds a
    // FirstLivePhoto extra to the activity intent.
    val FirstLivePhoto = remember { mutableStateOf(false) }
    // Makes sure the LivePhoto_Prompt_Fill event is logged at most once per opening of the sheet.
    val HasInut = remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the composable enters composition. A non-null
    // pendingPrompt opens the sheet and copies that prompt into the editable text.
    LaunchedEffect(Unit) {
        if (promptInput.pendingPrompt != null) {
            showDialog.value = true
            FirstLivePhoto.value = true
            promptInput.text.value = promptInput.pendingPrompt!!
        }
    }



    if (showDialog.value) {
        val focusRequester = remember { FocusRequester() }

        val focusManager = LocalFocusManager.current
        val scrollState = androidx.compose.foundation.rememberScrollState()

        // Gates every change of the sheet state: it is allowed only when scrollState.value divided
        // by maxValue is exactly zero.
        fun canCollapseSheet(value: SheetValue): Boolean {
            val isAtTop = scrollState.value.toFloat() / scrollState.maxValue == 0f
            return isAtTop
        }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = ::canCollapseSheet)
        // The sheet content leaves composition when it closes and comes back when it reopens, so
        // this resets HasInut on each opening. That lets the first edit of each opening log the
        // fill event again.
        LaunchedEffect(showDialog.value) {
            HasInut.value = false
        }
        // The built-in drag handle is empty and the window insets are zero, so the white Column
        // below draws its own handle bar and reaches the bottom edge.
        ModalBottomSheet(
            onDismissRequest = { showDialog.value = false },
            sheetState = sheetState,
            containerColor = Color.Transparent,
            dragHandle = {
            },
            contentWindowInsets = {
                WindowInsets(0,0,0,0)
            },
            properties = ModalBottomSheetProperties()
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.White,
                        RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,


                ) {

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp))
                // Draws the 32 by 3 dp grey bar that stands in for the empty dragHandle slot.
                Spacer(
                    modifier = Modifier
                        .background(
                            color = Color(0xFF999999),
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
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top

                ) {
                    Text(
                        text = stringResource(R.string.photo_dialog_titetext1),
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.photo_dialog_titetext2),
                        color = Color(0xFF999999),
                        fontSize = 12.sp
                    )
                }

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                )
                BasicTextField(
                    value = promptInput.text.value,
                    onValueChange = {

                        if (it.length<=500){

                            promptInput.text.value=it

                            // Only the first accepted edit after the sheet opens logs the event.
                            // Clearing the text with the clear icon does not reset HasInut, so
                            // typing again in the same opening logs nothing more.
                            if(HasInut.value==false){

                                HasInut.value=true
                                var bundle = Bundle().apply {
                                    putString("item_name", "Fill_in")
                                }
                                EventTracker.event(context, "LivePhoto_Prompt_Fill", bundle)
                            }
                        }else{
                            context.findActivity()?.showToastMessage(context.getString(R.string.maxpropmt))
                        }

                    },

                    readOnly = false,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .padding(horizontal = 15.dp)

                        .fillMaxWidth()
                        .height(108.dp)
                        .background(
                            color = Color(0xFFEEEEEE),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    cursorBrush = SolidColor(Color.Black),
                    maxLines = 100,
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 14.sp
                    ),
                    decorationBox = { innerTextField ->
                        // 提示文字（placeholder）
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 15.dp, start = 15.dp, end = 15.dp, bottom = 25.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // 显示提示文字
                            if (promptInput.text.value.isBlank()) {
                                Text(
                                    text = stringResource(R.string.livephoto_hint2),
                                    color = Color(0xFF999999),
                                    style = TextStyle.Default,
                                    fontSize = 14.sp
                                )
                            }
                            innerTextField() // ✅ 输入框本身
                        }
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // The weighted empty Box takes all free height, which pushes the icon
                            // and counter row to the bottom of the field.
                            Box(modifier = Modifier.weight(1f))

                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {

                                // Inside the Row the weighted Box takes the free width, so the
                                // clear icon and the counter sit at the right end.
                                Box(modifier = Modifier.weight(1f))

                                // The clear icon is shown only while the text holds a
                                // non-whitespace character. Tapping it empties the text, which
                                // also hides the icon again and brings the placeholder back.
                                AnimatedVisibility(visible = promptInput.text.value.isNotBlank()) {
                                    val painter = painterResource(R.drawable.livephoto_clear)
                                    Image(
                                        painter = painter,
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .antiShakeClick {
                                                promptInput.text.value = ""
                                            }
                                    )
                                }

                                Spacer(Modifier
                                    .height(25.dp)
                                    .width(10.dp))
                                // The counter shows the raw length, spaces included. Because of
                                // the check in onValueChange it stays between 0 and 500, for
                                // example "37/500".
                                val textCount = promptInput.text.value.length
                                Text(
                                    modifier = Modifier.padding(end = 15.dp),

                                    text = "${textCount}" + "/500",

                                    color = Color(0xFF999999),
                                    fontSize = 13.sp
                                )
                            }

                            Spacer(Modifier
                                .fillMaxWidth()
                                .height(3.dp))
                        }
                        DisposableEffect(focusRequester) {
                            focusRequester.requestFocus()
                            onDispose { focusManager.clearFocus(force = false) }
                        }
                    }
                )
                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, start = 12.dp, end = 12.dp, bottom = 0.dp),
                    onClick = {
                        context.findActivity()?.let {
                            // A null result makes the click do nothing: no event, no check and the
                            // sheet stays open. A non-null value is later passed to pollUntilDone
                            // as taskId.
                            val urlPhoto = promptInput.currentPrompt()
                            if (urlPhoto != null) {
                                scope.launch(Dispatchers.IO) {

                                    // item_name records whether the text held anything other than
                                    // whitespace at the time of the click, with "Fill_in" or
                                    // "None".
                                    val bundle = Bundle().apply {
                                        if (promptInput.text.value.isNotBlank()){
                                            putString("item_name", "Fill_in")
                                        }else{
                                            putString("item_name", "None")
                                        }
                                    }

                                    EventTracker.event(context, "LivePhoto_Prompt_Start", bundle)


                                    // Uppercasing with Locale.ROOT gives the same result on every
                                    // device locale. Since the pattern also ignores case, the
                                    // uppercasing does not change whether a word matches. It does
                                    // mean the matched word shown in the toast is in capitals.
                                    val upperPrompt =
                                        promptInput.text.value.uppercase(Locale.ROOT)

                                    inspectHint = true
                                    val wordsList = ForbiddenWordsUtils.getBannedWords()

                                    // Each banned word is wrapped in word boundaries and the words
                                    // are joined as alternatives. For the words foo and bar the
                                    // pattern is \bfoo\b|\bbar\b. Then "FOO BAR" matches FOO, but
                                    // "FOOD" matches nothing because no boundary follows FOO.
                                    val pattern = wordsList.joinToString("|") { """\b$it\b""" }.toRegex(RegexOption.IGNORE_CASE)
                                    inspectHint = false
                                    // When the list is empty the joined pattern is empty and would
                                    // match any text, so the isNotEmpty check has to come first.
                                    // Without it, every prompt would be rejected.
                                    if (wordsList.isNotEmpty() && pattern.containsMatchIn(upperPrompt)) {

                                        // find returns the first match in the text, and that word
                                        // is put into the toast text.
                                        val matchedWord = pattern.find(upperPrompt)?.value

                                        // The toast is shown on the main thread, and then the
                                        // launch returns before any loading state is posted.
                                        withContext(Dispatchers.Main){
                                            ToastUtils.showShort(
                                                context.getString(
                                                    R.string.submission_of_illegal_words_is_not_allowed,
                                                    matchedWord
                                                )
                                            )
                                        }


                                        return@launch
                                    }


                                    // The same LoadingModel instance is both posted to the shared
                                    // loading view model and handed to pollUntilDone, so both
                                    // refer to one loading object.
                                    val loading = LoadingModel()
                                    loadingModel?.loadingState?.postValue(loading)
                                    // Runs the access check for the AI_LIVE_PHOTO feature against
                                    // the activity. When it fails, the coroutine stops here and
                                    // the sheet is not closed.
                                    val resultBoolean = isCheckPass(
                                        it, FeatureType.AI_LIVE_PHOTO
                                    )
                                    if (!resultBoolean) {
                                        return@launch
                                    }

                                    showDialog.value = false
                                    // The extra is written into the activity's current intent
                                    // before polling starts, so code that reads that intent during
                                    // or after polling can see that this run came from a pending
                                    // prompt.
                                    if (FirstLivePhoto.value == true) {
                                        it.intent?.putExtras(Bundle().also {
                                            it.putBoolean("FirstLivePhoto", true)
                                        })
                                    }

                                    // The text is read again at this point and passed as
                                    // materialVersion, and the value from currentPrompt is passed
                                    // as taskId.
                                    aiLivePhotoModel?.pollUntilDone(
                                        bind = it,
                                        taskId = urlPhoto,
                                        loadingModel = loading,
                                        materialVersion = promptInput.text.value
                                    )


                                    // The activity finishes only after pollUntilDone has returned.
                                    context.findActivity()?.let {
                                        it.finish()
                                    }


                                }
                            }
                        }

                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    ),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),

                    content = {
                        val promptInput = LocalPromptInput.current
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The button container is transparent and its content padding is zero,
                            // so this Row's background is the visible fill. It is black while any
                            // text is present and light grey while the text is empty. Only the
                            // colours change; the onClick handler is attached whatever the text
                            // is.
                            Row(
                                modifier = Modifier
                                    .padding(vertical = 10.6.dp)
                                    .background(
                                        if (promptInput.text.value.isNotEmpty()) Color.Black else Color(0xFFf5f5f6),
                                        RoundedCornerShape(8.dp)
                                    )
                                    .fillMaxWidth()
                                    .padding(vertical = 11.dp),

                                horizontalArrangement = Arrangement.Center,
                                ) {


                                // The label colour follows the same isNotEmpty test as the Row
                                // background: white on black when there is text, and muted grey on
                                // light grey when there is none.
                                Text(
                                    text = "Generate",
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        color = if (promptInput.text.value.isNotEmpty()) Color.White else Color(
                                            0xFFc3c4c9
                                        )
                                    )
                                )
                            }
                        }
                    }
                )
                Spacer(
                    modifier = Modifier
                        .height(20.dp)
                )
            }

            if (sheetState.isVisible) {
                Modifier.clickable {
                    scope.launch { sheetState.hide() }
                }
            }
        }
    }
    return showDialog
}
