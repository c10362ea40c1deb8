/*
 * Hosts the video translation entry screen: the static start helper builds and launches the intent
 * through IntentBuilder, and onCreate fills the bound Compose container with
 * AiVideoTranslateContent, then logs a page-view event.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.AiVideoTranslateContent
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder

class AiVideoTranslateActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {


    companion object {
        fun start(context: Context) {
            IntentBuilder.start(IntentBuilder.prepare(Intent(context, AiVideoTranslateActivity::class.java)), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            AiVideoTranslateContent()
        }

        // This is logged on every onCreate, so a recreation such as a rotation logs it again.
        AnalyticsTracker.event(this, "VideoTrans_EditPage", "")
    }
}
