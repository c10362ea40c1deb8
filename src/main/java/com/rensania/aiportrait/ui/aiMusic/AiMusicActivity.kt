/*
 * Shows a Compose music screen inside a view-binding container layout and logs a page-view event
 * once it is created. The companion's start builds an explicit intent for this activity, passes it
 * through IntentBuilder.prepare, and launches it with the caller's context.
 */
package com.rensania.aiportrait.ui.aiMusic

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding

import unnamed.AiMusicComposableSingletons
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder

@StabilityInferred(parameters = 1)
class AiMusicActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent(AiMusicComposableSingletons.musicScreen)

        // No savedInstanceState check, so activity recreation logs the event again.
        AnalyticsTracker.event(this, "Music_EditPage", "")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AiMusicActivity::class.java)
            IntentBuilder.start(IntentBuilder.prepare(intent), context)
        }
    }
}
