/*
 * Checks and submits the text-to-video prompt. It logs a generate event and rejects text that
 * contains a banned word by showing a toast. Otherwise it posts a fresh loading model and stops if
 * ProcessingGate.check returns false. It then picks the prompt, using the sample at index 5 when
 * the input is empty, passes it with the aspect ratio to the view model, and finishes the
 * activity.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.forbiddenWords.ForbiddenWordsUtils
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.viewmodel.aiText.AiTexttoVideoViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import kotlinx.coroutines.withContext
import unnamed.findActivity
import unnamed.AiTextContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.FeatureType
import unnamed.ProcessingGate
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import unnamed.CoroutineScopes

suspend fun submitPrompt(
    context: Context, state: AiTextContext, isSearching: MutableState<Boolean>, loadingViewModel: LoadingViewModel?, activity: BaseActivityVBind<*>, samplePrompts: Array<String>, viewModel: AiTexttoVideoViewModel?
) {
    AnalyticsTracker.event(context, "Text2V_Generate", "")
    val currentText = state.inputText.value.uppercase()

    val bannedWords = ForbiddenWordsUtils.getBannedWords()
    // Each banned word is matched as a whole word
    val wordsPattern = bannedWords.joinToString("|") { "\\b$it\\b" }
    val regex = wordsPattern.toRegex(RegexOption.IGNORE_CASE)
    
    isSearching.value = false
    regex.pattern
    
    if (bannedWords.isNotEmpty() && !TextUtils.isEmpty(currentText) && regex.containsMatchIn(currentText)) {
        // The toast names the first match, which appears in uppercase because currentText was
        // uppercased.
        val foundWord = regex.find(currentText)?.value
        withContext(CoroutineScopes.scope) { 
             ToastUtils.showShort(context.getString(AiTextStringIds.submission_of_illegal_words_is_not_allowed, foundWord)) 
        }
        return
    }
    
    val loadingModel = LoadingModel()
    // postValue allows publishing from any thread, and the same model instance is later passed to
    // loadAndObserve.
    loadingViewModel?.loadingState?.postValue(loadingModel)
    AppSettings.materialHolder.subtitle = "Text2V"
    AppSettings.materialHolder.author = "Text2V"
    
    val currentProcessData = ProcessingGate.check(activity, FeatureType.AI_TEXT_TO_VIDEO)
    if (!currentProcessData) {
        return
    }
    
    if (!TextUtils.isEmpty(state.inputText.value)) {
        AnalyticsTracker.event(context, "Text2V_PromptFill", "")
    }
    AnalyticsTracker.event(context, "Text2V_Start", "")
    // For example, an empty input submits samplePrompts[5], which is the sixth sample.
    val theText = if (TextUtils.isEmpty(state.inputText.value)) samplePrompts[5] else state.inputText.value
    viewModel?.let {
        // If the context has no BaseActivityVBind, the function returns here and the activity is
        // not finished.
        val baseActivityVBind = context.findActivity() as? BaseActivityVBind<*> ?: return
        it.loadAndObserve(
            baseActivityVBind, loadingModel, theText, state.aspectRatio.value
        )
    }

    // This line also runs when viewModel is null, so the screen closes even when nothing was
    // started.
    context.findActivity()?.finish()
}
