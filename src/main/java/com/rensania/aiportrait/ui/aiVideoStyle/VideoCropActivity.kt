/*
 * Hosts a Compose video crop screen, fed by extras that the start helper writes into the launching
 * intent. Each extra is read lazily on first use, gathered into VideoCropParams inside AppTheme,
 * and handed to VideoCropScreen through LocalVideoContext. Two analytics events are logged every
 * time onCreate runs.
 */
package com.rensania.aiportrait.ui.aiVideoStyle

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
import unnamed.FeatureType
import unnamed.IntentBuilder
import unnamed.LocalVideoContext
import unnamed.VideoCropScreen
import unnamed.VideoCropParams

class VideoCropActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {

        fun start(
            context: Context,
            path:String,
            detail: Detail,
            featureType: Int,
            templateName:String,
            entrance: String
        ) {
            val intent = IntentBuilder.prepare(Intent(context, VideoCropActivity::class.java))
            IntentBuilder.putExtra(intent, "PATH" to path)
            // featureType travels as a plain Int and is read back as an index into
            // FeatureType.entries, so callers must pass an ordinal.
            IntentBuilder.putExtra(intent, "FEATURE_TYPE_ENUM" to featureType)
            IntentBuilder.putExtra(intent, "templateName" to templateName)
            IntentBuilder.putExtra(intent, "entrance" to entrance)
            IntentBuilder.putExtra(intent, "detail" to detail)
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * The "" default selects getStringExtra; if no PATH extra is present, the "" placeholder is
     * used.
     */
    private val path: String by lazy(LazyThreadSafetyMode.NONE, PathProvider(this, "", "", "PATH"))

    private val detail: Detail? by lazy {
        getParcelableExtraCompat("detail", Detail::class.java)
    }

    private val templateName: String by lazy(LazyThreadSafetyMode.NONE, TemplateNameProvider(this, "", "", "templateName"))

    private val entrance: String by lazy(LazyThreadSafetyMode.NONE, EntranceProvider(this, "", "", "entrance"))

    /**
     * Example: with no FEATURE_TYPE_ENUM extra, the default is UN_DEFINITION's ordinal, which maps
     * straight back to UN_DEFINITION.
     */
    val featureType: FeatureType by lazy {
        val ordinal = ActivityIntentSource.intentOf(this).getIntExtra(
            "FEATURE_TYPE_ENUM",
            FeatureType.UN_DEFINITION.ordinal
        )
        FeatureType.entries[ordinal]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                // Hands the launch extras down to the crop screen
                val params = VideoCropParams()
                params.path = path
                params.detail = detail
                params.entrance = entrance
                params.templateName = templateName
                params.featureType = featureType
                CompositionLocalProvider(LocalVideoContext provides params) {
                    VideoCropScreen()
                }
            }
        }
        // Both events fire again whenever the activity is recreated, because they run on every
        // onCreate whatever savedInstanceState holds.
        AnalyticsTracker.event(this, "AIVideo_Crop", "")
        AnalyticsTracker.event(this, "AIVideoStyle_Crop", "")
    }
}
