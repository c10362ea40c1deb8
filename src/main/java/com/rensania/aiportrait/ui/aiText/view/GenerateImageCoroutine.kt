/*
 * Turns the prompt on screen into an image-generation request. It fetches the material details,
 * copies the one at the selected quantity into a CustomDetail, and matches the uppercased prompt
 * against the banned-word list. A match shows a toast naming the word and stops. Otherwise it sets
 * the text-to-image labels on AppSettings.materialHolder, asks ProcessingGate for permission,
 * posts a fresh LoadingModel and passes the filled-in detail to the view model. The state flag,
 * the aiTextContext selections and materialHolder are shared with the rest of the screen.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.forbiddenWords.ForbiddenWordsUtils
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.network.MaterialUtils
import com.rensania.aiportrait.viewmodel.aiText.AiTexttoImageViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.base.component.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.findActivity
import unnamed.AiTextContext
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.FeatureType
import unnamed.JsonUtils
import unnamed.ProcessingGate
import java.util.Locale

/**
 * Runs the text-to-image flow: loads the detail for the selected quantity, checks the prompt against
 * banned words, then starts generation.
 */
class GenerateImageCoroutine(
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val aiTextContext: AiTextContext,
    private val state: MutableState<Boolean>,
    private val strings: Array<String>,
    private val loadingViewModel: LoadingViewModel?,
    private val viewModel: AiTexttoImageViewModel?
) {

    /**
     * Suspends, so it must run in a coroutine; the only thread switch it makes itself is to
     * Dispatchers.Main for the banned-word toast.
     */
    suspend fun invoke(scope: CoroutineScope) {
        // 关闭键盘
        keyboardController?.hide()
        AnalyticsTracker.event(context, "Text2P_Generate", "")
        // Locale.ROOT keeps the uppercasing the same on every device locale; this copy is used
        // only for the banned-word match, while the untouched prompt is what gets sent.
        val text3 = (aiTextContext.promptText.value).uppercase(Locale.ROOT)
        // If alls is null, the safe-call get passes null on to the JSON conversion.
        val alls = MaterialUtils.fetchDetails()
        // Converts the Detail for the selected quantity into a CustomDetail through JSON.
        val json = JsonUtils.instance().toJson(alls?.get(aiTextContext.quantityIndex.value), Detail::class.java)
        val customDetail = JsonUtils.instance().fromJson(json, CustomDetail::class.java)
        // A missing detail ends the flow here: the flag is reset and a server-error toast is shown
        // on the current activity, if one is found.
        if (customDetail == null) {
            state.value = false
            val activity: BaseActivity? = context.findActivity()
            activity?.showToastMessage(context.getString(R.string.server_error_please_try_again_later))
            return
        }
        customDetail.let {
            state.value = true
            val strArr = ForbiddenWordsUtils.getBannedWords()
            // Each word becomes \bword\b, joined with |, so only whole words match; with banned
            // words cat and dog the pattern is \bcat\b|\bdog\b, which matches "A CAT" but not
            // "CATALOG", and IGNORE_CASE lets lowercase entries match the uppercased text.
            val pattern = strArr.joinToString("|") { "\\b$it\\b" }.toRegex(RegexOption.IGNORE_CASE)
            state.value = false
            pattern.pattern
            // The isNotEmpty guard matters because an empty list gives an empty pattern, which
            // matches every string; a blank prompt skips the check.
            if (strArr.isNotEmpty() && !text3.isBlank() && pattern.containsMatchIn(text3)) {
                // find returns the first match, so only the first banned word in the prompt is
                // reported.
                val matchResult = pattern.find(text3)
                val matchedValue = matchResult?.value
                withContext(Dispatchers.Main) {
                    IllegalWordToastCoroutine(context, matchedValue.orEmpty()).run()
                }
                return
            } else {
                // A blank prompt falls back to strings[15], so the array needs at least 16
                // entries.
                val text1 =
                    if (aiTextContext.promptText.value.isBlank()) strings[15] else aiTextContext.promptText.value
                // Nothing below runs unless the context resolves to a BaseActivityVBind; otherwise
                // the call ends with no message.
                val currentActivity: BaseActivityVBind<*>? = context.findActivity()
                currentActivity?.let {
                    AppSettings.materialHolder.subtitle = "Text2P"
                    AppSettings.materialHolder.author = "Text2P"

                    val canStart = ProcessingGate.check(
                        currentActivity,
                        FeatureType.AI_TEXT_TO_IMG
                    )

                    // Because let is inline, this return leaves invoke itself, so no event,
                    // loading state or generation follows.
                    if (!canStart) return

                    AnalyticsTracker.event(context, "Text2P_Start", "")
                    // Logged only when the user typed a prompt, not when the strings[15] fallback
                    // is used.
                    if (!aiTextContext.promptText.value.isBlank()) {
                        AnalyticsTracker.event(context, "Text2P_PromptFill", "")
                    }
                    val loadingModel = LoadingModel()
                    // postValue delivers the loading state on the main thread later; the same
                    // loadingModel instance goes to generateImage.
                    loadingViewModel?.loadingState?.postValue(loadingModel)
                    // Final prompt is the text plus the selected style's suffix; selectedStyleIndex
                    // must be within styleList.
                    customDetail.prompt = (
                        text1 + aiTextContext.styleList[aiTextContext.selectedStyleIndex.value].promptSuffix
                    )
                    // selectedSizeIndex must be within imageSizeList.
                    customDetail.imageSize = (
                        aiTextContext.imageSizeList[aiTextContext.selectedSizeIndex.value].imageSize
                    )
                    // The quantity index is sent one higher, e.g. index 0 goes out as 1.
                    viewModel?.generateImage(
                        currentActivity,
                        loadingModel,
                        customDetail,
                        aiTextContext.quantityIndex.value + 1
                    )
                }
            }
        }
    }
}
