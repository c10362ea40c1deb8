/*
 * Starts a video translation once the user confirms. It logs a generate event tagged by where the
 * video came from, then takes one of three paths: it opens the share screen when
 * translateState.polling is true, spends credits for a task with status 40, or otherwise starts an
 * upload with polling. Both of the last two paths run only after the processing gate allows it.
 * The source flags choose both the analytics tag and pageSource, which is later passed as the
 * upload task type. Several guards return early, and nothing done before a guard (events, posted
 * loading state, stored tag and scope) is undone.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.viewmodel.aiVideoTranslate.AiVideoLinkDownlaodViewModel
import com.rensania.aiportrait.viewmodel.aiVideoTranslate.AiVideoTranslateViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.base.component.BaseActivity
import kotlinx.coroutines.withContext
import unnamed.findActivity
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppDataSaver
import kotlinx.coroutines.Dispatchers
import unnamed.ProcessingGate
import unnamed.TaskLauncher
import unnamed.FeatureType as TemplateTabType
import unnamed.TranslateProgressState

suspend fun translateProgressContinuation(
    translateState: TranslateProgressState,
    context: Context,
    loadingViewModel: LoadingViewModel?,
    bind: BaseActivityVBind<*>,
    processMode: MutableIntState,
    isTranslateComing: MutableState<Boolean>,
    viewModel: AiVideoTranslateViewModel?,
    downloadViewModel: AiVideoLinkDownlaodViewModel?,
    supportPlay: Boolean,
    player: ExoPlayer?
) {

    // Stays 0 when neither source flag is set, and a 0 later stops the function before any upload.
    var pageSource = 0
    // When the album and link flags are both set, this branch wins with 15 and tag "3". Album
    // alone gives 10 and "2", and link alone gives 5 and "4".
    if (translateState.isAlbumSource.value && translateState.isLinkSource.value) {
        pageSource = 15
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "3")
        }
        AnalyticsTracker.event(context, "VideoTrans_Generate", params)
    } else if (translateState.isAlbumSource.value) {
        pageSource = 10
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "2")
        }
        AnalyticsTracker.event(context, "VideoTrans_Generate", params)
    } else if (translateState.isLinkSource.value) {
        pageSource = 5
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "4")
        }
        AnalyticsTracker.event(context, "VideoTrans_Generate", params)
    }
    // This is checked apart from the source chain, so a task with status 40 can log a second
    // generate event with tag "1".
    if (translateState.task.value?.status == 40) {
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "1")
        }
        AnalyticsTracker.event(context, "VideoTrans_Generate", params)
    }

    val selectedTask = translateState.task.value
    // With no task selected, a toast asks for a target language and no loading state is posted.
    if (selectedTask == null) {
        val activity: BaseActivity? = context.findActivity()
        activity?.showToast(AiTextStringIds.select_a_target_language)
        return
    }
    val loadingModel = LoadingModel()
    // The loading state is posted before the polling check, so the polling branch returns with it
    // already posted.
    loadingViewModel?.loadingState?.postValue(loadingModel)
    // polling is compared with true, so a null value falls through to the upload path.
    if (translateState.polling == true) {
        val targetLangKey = translateState.task.value?.status
        val appConfig = AppDataSaver.getConfig()
        // The task's status value picks the language URL field. Any value not listed, including
        // null, gives enLangUrl, and missing lang data gives null.
        val targetLang = appConfig.getLangData()?.run {
                when (targetLangKey) {
                    2 -> esLangUrl
                    3 -> frLangUrl
                    4 -> deLangUrl
                    7 -> jpLangUrl
                    8 -> krLangUrl
                    9 -> inLangUrl
                    11 -> idLangUrl
                    12 -> ruLangUrl
                    13 -> trLangUrl
                    14 -> cnLangUrl
                    else -> enLangUrl
                }
            }
        // Without a URL nothing is opened, and the function still returns.
        if (targetLang != null) {
            ShareActivity.start(
                context, data = ShareActivity.Data(), type = TemplateTabType.AI_VIDEO_TRANS.ordinal, downloadUrl = targetLang,
                customDetail = CustomDetail()
            )
            // The host activity is finished after ShareActivity is started, so this page is closed
            // behind it.
            val hostActivity: Activity? = context.findActivity()
            hostActivity?.finish()
        }
        return
    }

    AppDataSaver.getConfig().setTag("VideoTranslator")
    AppDataSaver.getConfig().setScope("VideoTranslator")

    // The gate is checked after the tag and scope are stored, so they stay set even when the gate
    // refuses.
    val allow = ProcessingGate.check(
        bind = bind,
        type = TemplateTabType.AI_VIDEO_TRANS,
        processMode = processMode.intValue
    )

    if (!allow) return

    // Credits are only consumed here. The outcome is delivered through ShareVideoAction or
    // ShowServerErrorAction, not through this function.
    if (translateState.isReady && selectedTask.status == 40) {
        isTranslateComing.value = true
        // isTranslateComing is already true when a missing duration makes this return.
        val videoDuration = translateState.duration ?: return
        downloadViewModel?.consumeCredits(
            video_duration = videoDuration,
            isVIP = supportPlay,
            onSuccess = ShareVideoAction(
                translateState, isTranslateComing, context
            ),
            onError = ShowServerErrorAction(context, isTranslateComing),
            scene = processMode.intValue
        )
    }
    // A task with status 40 never reaches the upload path, whether or not credits were consumed.
    if (selectedTask.status == 40) return

    val curTaskId = translateState.taskId ?: return
    val curType = pageSource
    if (curType == 0) return

    // A duration over 30000 ms, or any non-album source, gives 3. For example, an album clip of
    // 20000 ms gives 2 with fast mode on and 1 without, while 45000 ms gives 3 either way.
    val mode = when {
        (translateState.duration ?: 0L) > 30000L || !translateState.isAlbumSource.value -> 3
        translateState.isFastMode.value -> 2
        else -> 1
    }
    // Milliseconds become whole seconds by integer division, so 45500 becomes 45. A null duration
    // becomes 0.
    val duration = (translateState.duration ?: 0L) / 1000
    // The player is paused on the main thread before uploading.
    withContext(Dispatchers.Main) {
        pausePlayer(player)
    }
    //统计开始
    if (translateState.isAlbumSource.value && translateState.isLinkSource.value) {
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "3")
        }
        // Start events reuse the generate tags, but they are logged only once the task is about to
        // upload.
        AnalyticsTracker.event(context, "VideoTrans_Start", params)
    } else if (translateState.isAlbumSource.value) {
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "2")
        }
        AnalyticsTracker.event(context, "VideoTrans_Start", params)
    } else if (translateState.isLinkSource.value) {
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "4")
        }
        AnalyticsTracker.event(context, "VideoTrans_Start", params)
    }
    // As with the generate events, a status 40 task adds a second start event with tag "1".
    if (translateState.task.value?.status == 40) {
        //处理来源tag统计
        val params = Bundle().apply {
            putString("Source", "1")
        }
        AnalyticsTracker.event(context, "VideoTrans_Start", params)
    }

    TaskLauncher.reportConsumption(TemplateTabType.AI_VIDEO_TRANS.ordinal, processMode.intValue)

    // If no activity is found, the upload is skipped, but TaskLauncher.reportConsumption has
    // already run.
    viewModel?.uploadAndPoll(
        bind = context.findActivity() ?: return,
        videoPath = curTaskId,
        loadingModel = loadingModel,
        origWidth = selectedTask.status,
        origHeight = mode,
        taskType = curType,
        duration = duration,
        onFinish = PlayVideoAction(
            context, player
        )
    )
}
