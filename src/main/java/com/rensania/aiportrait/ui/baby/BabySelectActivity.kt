/*
 * Opens the baby select screen. start puts the optional mom and day strings into an intent.
 * onCreate copies them into a new BabyEditUiState, which is provided through LocalBabyEditUiState
 * to BabySelectScreen inside AppTheme, and an edit page event is logged after the content is set.
 */
package com.rensania.aiportrait.ui.baby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.Event as AnalyticsTracker
import unnamed.AppTheme
import unnamed.BabyEditUiState
import unnamed.BabySelectScreen
import unnamed.IntentBuilder
import unnamed.LocalBabyEditUiState

class BabySelectActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /**
         * Both arguments may be null; the screen treats a null or missing value as empty text.
         */
        fun start(context: Context, mom: String?, day: String?) {
            val intent = IntentBuilder.prepare(Intent(context, BabySelectActivity::class.java))
            IntentBuilder.putExtra(intent, "mom" to mom)
            IntentBuilder.putExtra(intent, "day" to day)
            IntentBuilder.start(intent, context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalBabyEditUiState provides BabyEditUiState().apply {
                        // orEmpty turns a missing or null extra into an empty string, so the state
                        // holds non-null text.
                        momInfoState.value = intent.getStringExtra("mom").orEmpty()
                        dueDateState.value = intent.getStringExtra("day").orEmpty()
                    }
                ) {
                    BabySelectScreen()
                }
            }
        }
        // This event is logged on each onCreate, including after the activity is recreated.
        AnalyticsTracker.event(this, "Baby_EditPage", "")
    }
}
