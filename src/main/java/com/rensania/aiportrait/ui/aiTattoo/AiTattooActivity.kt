/*
 * Opens a Compose-based tattoo editing screen for a media path passed in the launching intent.
 * start puts the path into an extra keyed by mediaPathKey. onCreate reads the path back lazily,
 * wraps it in a PortraitConfigHolder, and provides that holder through LocalPortraitConfig to
 * AiTattooScreen under AppTheme. Each creation logs an edit-page analytics event.
 */
package com.rensania.aiportrait.ui.aiTattoo

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.CompositionLocalProvider

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding

import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.AppTheme
import unnamed.ExtraPair
import unnamed.IntentBuilder
import unnamed.LocalPortraitConfig
import unnamed.PortraitConfig
import unnamed.PortraitConfigHolder

class AiTattooActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /**
         * This is a var that both start and the mediaPath read use; changing it between launch and
         * read would make the lookup miss and yield "".
         */
        var mediaPathKey = ".MEDIA_PATH"

        fun start(context: Context, mediaPath: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiTattooActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(mediaPathKey, mediaPath))
            IntentBuilder.start(intent, context)
        }
    }

    // String extra stored under mediaPathKey, or "" when it is missing
    private val mediaPath by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra(mediaPathKey) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                // The same path fills both PortraitConfig arguments, and AiTattooScreen sees it
                // only through LocalPortraitConfig, not as a parameter.
                CompositionLocalProvider(
                    LocalPortraitConfig.provides(
                        PortraitConfigHolder(
                            PortraitConfig(mediaPath, mediaPath)
                        )
                    )
                ) {
                    AiTattooScreen()
                }
            }
        }

        // Runs on every onCreate, so a recreated activity logs the event again.
        AnalyticsTracker.event(this, "AITattoo_EditPage", "")
    }
}
