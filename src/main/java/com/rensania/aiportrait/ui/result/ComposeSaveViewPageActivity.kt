/*
 * Hosts the Compose save page for a result identified by a job id. start packs a FeatureType
 * ordinal and the job id into extras read back by lazy properties keyed by the same constants.
 * onCreate provides the id to ComposeSaveViewPage through LocalViewJobId inside AppTheme, then
 * records a page event.
 */
package com.rensania.aiportrait.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.Event as AnalyticsTracker
import unnamed.AppTheme
import unnamed.FeatureType
import unnamed.LocalViewJobId
import unnamed.ViewJobIdState
import unnamed.IntentBuilder

class ComposeSaveViewPageActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    /**
     * 当前的算法模型
     */
    val featureType: FeatureType by lazy {
        // With no extra the UN_DEFINITION ordinal is used; an index beyond entries throws on first
        // access.
        val ordId = intent.getIntExtra(EXTRA_FEATURE_TYPE, FeatureType.UN_DEFINITION.ordinal)
        FeatureType.entries[ordId]
    }
    /**
     * Unsynchronized lazy, safe to touch only from one thread; a null extra yields an empty
     * string.
     */
    private val jobId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra(EXTRA_JOB_ID).orEmpty()
    }

    companion object {

        private const val EXTRA_FEATURE_TYPE = ".FEATURE_TYPE"

        private const val EXTRA_JOB_ID = "JOD_ID"

        fun start(
            context: Context,
            featureType: FeatureType,
            jobId: String,
        ) {
            val intent = IntentBuilder.prepare(Intent(context, ComposeSaveViewPageActivity::class.java))
            // The ordinal depends on the enum's declaration order, which featureType indexes back
            // into.
            IntentBuilder.putExtra(intent, EXTRA_FEATURE_TYPE to featureType.ordinal)
            IntentBuilder.putExtra(intent, EXTRA_JOB_ID to jobId)
            IntentBuilder.start(intent, context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate before the activity builds its content.
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalViewJobId provides ViewJobIdState().apply {
                        setJobId(jobId)
                    },
                ) {
                    ComposeSaveViewPage()
                }
            }
        }
        // Logged once per onCreate call, including each recreation.
        AnalyticsTracker.event(this, "Baby_SavePg", "")
    }

}
