/*
 * Hosts AiTextScreen at full size in the compose container and logs a text-page analytics event
 * each time onCreate runs.
 */
package com.rensania.aiportrait.ui.aiText

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding

import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder

class AiTextActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        fun start(context: Context) {
            // Unlike AiTattooActivity.start, this adds no extras, so the screen starts with no
            // input.
            IntentBuilder.start(IntentBuilder.prepare(Intent(context, AiTextActivity::class.java)), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            // No AppTheme or composition local is provided here; AiTextScreen gets only the
            // modifier.
            AiTextScreen(modifier = Modifier.fillMaxSize())
        }

        AnalyticsTracker.event(this, "Text2PV_EditPage", "")
    }
}
