/*
 * Opens a Compose page for a saved text-to-image result inside a view-binding activity. The static
 * start method stores the feature type as its enum ordinal and the job id as intent extras. The
 * activity reads both back lazily under the same keys. onCreate wraps the page in AppTheme,
 * exposes the job id through LocalJobId, and logs one analytics event.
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
import unnamed.JobIdState
import unnamed.LocalJobId
import unnamed.IntentBuilder

class ComposeSaveTextToImageViewPageActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    val featureType: FeatureType by lazy {
        // If the extra is missing, the default is UN_DEFINITION's ordinal; an ordinal outside
        // entries throws when the property is first read.
        val ordId = intent.getIntExtra(EXTRA_FEATURE_TYPE, FeatureType.UN_DEFINITION.ordinal)
        FeatureType.entries[ordId]
    }
    /**
     * The NONE mode does no locking, so read this only from the main thread, as onCreate does; a
     * missing extra becomes an empty string.
     */
    val jobId: String by lazy(LazyThreadSafetyMode.NONE) {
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
            val intent = IntentBuilder.prepare(Intent(context, ComposeSaveTextToImageViewPageActivity::class.java))
            // Only the ordinal is sent, so the sender and the reader must use the same FeatureType
            // declaration order.
            IntentBuilder.putExtra(intent, EXTRA_FEATURE_TYPE to featureType.ordinal)
            IntentBuilder.putExtra(intent, EXTRA_JOB_ID to jobId)
            IntentBuilder.start(intent, context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new JobIdState holding this activity's job id is provided, so
        // ComposeSaveTextToImageViewPage can read it from LocalJobId.
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalJobId provides JobIdState().apply {
                        setJobId(jobId)
                    },
                ) {
                    ComposeSaveTextToImageViewPage()
                }
            }
        }
        // Fires on every onCreate, so an activity recreated after a configuration change logs it
        // again.
        AnalyticsTracker.event(this, "Text2P_SavePg", "")
    }

}
