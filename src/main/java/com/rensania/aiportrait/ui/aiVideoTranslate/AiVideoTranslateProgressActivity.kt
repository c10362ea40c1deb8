package com.rensania.aiportrait.ui.aiVideoTranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.ui.aiVideoTranslate.page.AiVideoTranslateProgressPag
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.launch
import unnamed.ActivityIntentSource
import unnamed.AppTheme
import unnamed.ExtraPair
import unnamed.IntentBuilder
import unnamed.LocalAppTheme
import unnamed.LocalTranslateProgressState
import unnamed.ParamUtils
import unnamed.TranslateProgressState

/**
 * The video-translate progress page: the video to translate plays, the target language and options
 * are chosen, and the job runs with the loading screen over the page.
 */
class AiVideoTranslateProgressActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /**
         * videoPath is the video to translate, duration its length in ms (0 when not known);
         * startProgress opens the demo, whose translations are made already.
         */
        fun start(context: Context, videoPath: String, duration: Long, startProgress: Boolean, fromEditPage: Boolean = false) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTranslateProgressActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of("VideoPath", videoPath))
            IntentBuilder.putExtra(intent, ExtraPair.of("duration", duration))
            IntentBuilder.putExtra(intent, ExtraPair.of("startProgress", startProgress))
            IntentBuilder.putExtra(intent, ExtraPair.of("fromEditPage", fromEditPage))
            IntentBuilder.start(intent, context)
        }
    }

    /** Whether the user subscribes, which the page's credit total and the job's path follow. */
    private val subscribed = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = ActivityIntentSource.intentOf(this)
        val videoPath = intent.getStringExtra("VideoPath")
        val state = TranslateProgressState(videoPath, false).apply {
            videoUrl = videoPath
            taskId = videoPath
            duration = intent.getLongExtra("duration", 0L).takeIf { it > 0L }
            polling = intent.getBooleanExtra("startProgress", false)
        }
        // The title bar shows the account's credits, and the job's credit check reads them.
        ViewModelProvider(this)[PointsBuyViewModel::class.java].getPointsData(this)
        lifecycleScope.launch { subscribed.value = ParamUtils.isSubscribe() }
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(LocalTranslateProgressState provides state, LocalAppTheme provides subscribed.value) {
                    AiVideoTranslateProgressPag()
                }
            }
        }
    }
}
