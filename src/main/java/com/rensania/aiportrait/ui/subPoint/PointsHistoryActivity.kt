/*
 * Shows the points history screen by putting PointsHistoryComposables content into the container's
 * compose view. It logs a "CoinsRecordPage" page view from onCreate, so a recreated activity logs
 * it again.
 */
package com.rensania.aiportrait.ui.subPoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder
import unnamed.PointsHistoryComposables

class PointsHistoryActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /**
         * The intent goes through IntentBuilder.prepare before it is started.
         */
        fun start(context: Context) {
            // The intent names this activity explicitly and adds no extras.
            val intent = Intent(context, PointsHistoryActivity::class.java)
            IntentBuilder.start(IntentBuilder.prepare(intent), context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent(PointsHistoryComposables.content())
        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsTracker.event(
            this,
            "CoinsRecordPage",
            ""
        )
    }
}
