package com.rensania.aiportrait.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding

import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.AppTheme
import unnamed.ExtraPair
import unnamed.FeatureType
import unnamed.IntentBuilder
import unnamed.LocalResultDisplayConfig
import unnamed.ResultDisplayConfig
import unnamed.SaveResultScreen

class ComposeSaveActivity: BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {

        fun start(context: Context, filepath: String, featureType: FeatureType, isNsfw: Boolean = false) {
            val intent = IntentBuilder.prepare(Intent(context, ComposeSaveActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(".MEDIA_PATH", filepath))
            // The enum is sent as its ordinal, so the reader must map it back through the same
            // FeatureType order.
            IntentBuilder.putExtra(intent, ExtraPair.of(".FEATURE_TYPE", featureType.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of(".isNSFW", isNsfw))
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * An absent extra falls back to UN_DEFINITION; an ordinal outside FeatureType.entries throws
     * IndexOutOfBoundsException.
     */
    private val featureType: FeatureType by lazy {
        ActivityIntentSource.intentOf(this)
            .getIntExtra(".FEATURE_TYPE", FeatureType.UN_DEFINITION.ordinal)
            .let { FeatureType.entries[it] }
    }

    private val mediaPath: String by lazy(LazyThreadSafetyMode.NONE) {
        // An absent extra yields an empty path rather than null.
        ActivityIntentSource.intentOf(this).getStringExtra(".MEDIA_PATH") ?: ""
    }

    val isNsfw: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getBooleanExtra(".isNSFW", false)
    }

    /**
     * Every feature also logs "first_complete"; features other than AI_REDRAW and AI_TATTOO log
     * only that.
     */
    private fun trackFirstComplete() {
        when(featureType) {
            FeatureType.AI_REDRAW -> {
                AnalyticsTracker.event(this, "MagicEdit_Result", "")
                AnalyticsTracker.eventAfFirst(this, "first_complete_MagicEdit")
            }
            FeatureType.AI_TATTOO -> {
                AnalyticsTracker.event(this, "AITattoo_SavePg", "")
            }
            else -> {
            }
        }
        // first_complete
        AnalyticsTracker.eventAfFirst(this, "first_complete")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            // The flag is copied into the config so screens below read it through
            // LocalResultDisplayConfig.
            val config = ResultDisplayConfig().apply { isNsfw = this@ComposeSaveActivity.isNsfw }
            CompositionLocalProvider(LocalResultDisplayConfig provides config) {
                AppTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Transparent
                    ) {
                        SaveResultScreen(featureType, mediaPath)
                    }
                }
            }
        }

        // This runs on every onCreate, so a recreated activity logs these events again.
        trackFirstComplete()
    }
}
