/*
 * Opens an editing screen for one media file. start puts the path into an intent extra, and the
 * activity reads it back lazily. It hands the path to Compose through LocalPortraitConfig, using
 * it as both the media URL and the origin URL. The screen body comes from
 * ComposeLocalsHolder.content, and every onCreate logs a Remove_EditPage analytics event.
 */
package com.rensania.aiportrait.ui.aiObjRem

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

class AiObjremActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    companion object {
        /**
         * Both start and mediaPath use this key, so a value written by start is only found while
         * the key stays unchanged.
         */
        var MEDIA_PATH_KEY = ".MEDIA_PATH"
        fun start(context: Context, mediaPath: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiObjremActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(MEDIA_PATH_KEY, mediaPath))
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * This lazy is not synchronized, and a missing extra gives an empty string instead of null.
     */
    private val mediaPath by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra(MEDIA_PATH_KEY) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalPortraitConfig provides PortraitConfigHolder(
                        PortraitConfig(
                            mediaUrl = mediaPath,
                            originUrl = mediaPath
                        )
                    ),
                    content = ComposeLocalsHolder.content
                )
            }
        }
        reportEditPage()
    }

    private fun reportEditPage() {
        AnalyticsTracker.event(this, "Remove_EditPage", "")
    }
}
