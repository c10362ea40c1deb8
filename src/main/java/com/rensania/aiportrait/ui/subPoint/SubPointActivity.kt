/*
 * Shows the coins purchase screen in Compose and logs page-view analytics for the feature that
 * opened it. start copies an optional "Source" string from the caller's bundle into the intent.
 * The activity reads it back through source, and trackPageView logs a generic event plus, for
 * recognised sources, a feature-specific one.
 */
package com.rensania.aiportrait.ui.subPoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder
import unnamed.SubPointComposables

class SubPointActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * The extra is read on first access with no locking, so it should only be touched from the
     * main thread. A missing extra becomes "", which matches no branch in trackPageView.
     */
    private val sourceLazy = lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("Source") ?: ""
    }

    private val viewModel: PointsBuyViewModel by lazy { ViewModelProvider(this)[PointsBuyViewModel::class.java] }

    /**
     * Delegates to sourceLazy, so the intent is read at most once.
     */
    val source: String by sourceLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent(SubPointComposables.content())
        trackPageView()
    }

    companion object {
        fun start(context: Context, parts: Bundle? = null) {
            val intent = IntentBuilder.prepare(Intent(context, SubPointActivity::class.java))
            // When parts is null or has no "Source", no extra is added and only the generic page
            // event is logged later.
            val source = parts?.getString("Source")
            val isResult = parts?.getBoolean("isResult") ?: false
            if (source != null) {
                IntentBuilder.putExtra(intent, "Source" to source)
            }
            IntentBuilder.start(intent, context)
        }
    }

    private fun trackPageView() {
        val name = "MyCoinsPage"
        // The generic event is always logged, before any source-specific one.
        AnalyticsTracker.event(this, name, "")
        // Track the event for the feature that opened this page
        val eventName = when (source) {
            "AI_LIVE_PHOTO" -> "${name}_LivePhoto"
            "AI_PORTRAIT" -> "${name}_Portrait"
            "AI_BABY" -> "${name}_BabyPredictor"
            "AI_COMFY" -> "${name}_PStyle"
            "AI_MUSIC" -> "${name}_Music"
            "AI_TEXT_TO_IMG" -> "${name}_Text2P"
            "AI_VIDEO_DANCE" -> "${name}_AIDance"
            "AI_VIDEO_STYLE" -> "${name}_VideoStyle"
            "AI_VIDEO_TRANS" -> "${name}_VideoTranslator"
            "AI_OBJREM" -> "${name}_Remove"
            "AI_HUG" -> "${name}_AIHug"
            "AI_REDRAW" -> "${name}_MagicEdit"
            "AI_TEXT_TO_VIDEO" -> "${name}_Text2V"
            "AI_TATTOO" -> "${name}_AITattoo"
            else -> return
        }
        // Reached only for listed sources. For example, source "AI_HUG" logs "MyCoinsPage_AIHug"
        // right after "MyCoinsPage", while an unknown source returns before this call.
        AnalyticsTracker.event(
            this,
            eventName,
            ""
        )
    }
}
