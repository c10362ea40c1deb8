/*
 * Hosts a Compose image-crop screen: start packs an image path, a Detail, template name, entrance
 * and a feature-type ordinal into an Intent, and the activity reads them back lazily under the
 * same string keys. onCreate copies those values into an ImageCropState, provides it to
 * ImageCropContent through LocalImageCropLocal, then logs two analytics events.
 */
package com.rensania.aiportrait.ui.aiVideoDance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.AppTheme
import unnamed.ExtraPair
import unnamed.FeatureType
import unnamed.ImageCropContent
import unnamed.ImageCropState
import unnamed.IntentBuilder
import unnamed.LocalImageCropLocal

class ImageCropActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {
    /**
     * Each value is read once from the launching intent, and a missing extra becomes an empty
     * string; NONE mode skips locking, so these must be read on one thread.
     */
    private val path by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("PATH") ?: ""
    }
    private val templateName by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("templateName") ?: ""
    }
    private val entrance by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("entrance") ?: ""
    }

    // The feature type is passed as the enum's ordinal.
    private val featureType by lazy {
        // An absent extra falls back to UN_DEFINITION's ordinal, while an out-of-range int makes
        // entries[...] throw; for example 2 maps to entries[2].
        FeatureType.entries[ActivityIntentSource.intentOf(this)
            .getIntExtra("FEATURE_TYPE_ENUM", FeatureType.UN_DEFINITION.ordinal)]
    }

    private val detail by lazy { getParcelableExtraCompat("detail", Detail::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    LocalImageCropLocal provides ImageCropState().apply {
                        path = this@ImageCropActivity.path
                        detail = this@ImageCropActivity.detail
                        entrance = this@ImageCropActivity.entrance
                        templateName = this@ImageCropActivity.templateName
                    }
                ) {
                    ImageCropContent()
                }
            }
        }

        // Both events fire on every onCreate, so an activity recreated after a configuration
        // change logs them again.
        AnalyticsTracker.event(this, "AIDance_Crop", "")
        AnalyticsTracker.event(this, "AIVideo_Crop", "")
    }

    companion object {
        fun start(
            context: Context,
            path: String,
            featureTypeId: Int,
            detail: Detail,
            templateName: String,
            entrance: String
        ) {
            // The keys written here must match the getters above, and featureTypeId is expected to
            // be a FeatureType ordinal.
            val intent = IntentBuilder.prepare(Intent(context, ImageCropActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of("PATH", path))
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detail))
            IntentBuilder.putExtra(intent, ExtraPair.of("templateName", templateName))
            IntentBuilder.putExtra(intent, ExtraPair.of("entrance", entrance))
            IntentBuilder.putExtra(intent, ExtraPair.of("FEATURE_TYPE_ENUM", featureTypeId))
            IntentBuilder.start(intent, context)
        }
    }

}
