/*
 * Opens an editing screen for one media file, in the same way as the object-removal screen. start
 * stores the path as an intent extra, and the activity reads it back lazily. It provides the path
 * to Compose as both mediaUrl and originUrl, and renders LocalsHolderB.content. Each onCreate
 * reports a MagicEdit_EditPage analytics event.
 */
package com.rensania.aiportrait.ui.aiRedraw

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

class AiRedrawActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    companion object {
        /**
         * start writes this key and mediaPath reads it, so changing it between those two steps
         * would leave the path unread.
         */
        var MEDIA_PATH_KEY = ".MEDIA_PATH"
        fun start(context: Context, mediaPath: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiRedrawActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(MEDIA_PATH_KEY, mediaPath))
            IntentBuilder.start(intent, context)
        }
    }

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
                    content = LocalsHolderB.content
                )
            }
        }
        // This runs after setContent and fires again whenever the activity is recreated, since it
        // sits in onCreate.
        reportEditPage()
    }

    private fun reportEditPage() {
        AnalyticsTracker.event(this, "MagicEdit_EditPage", "")
    }
}
