/*
 * Opens a Compose template-selection screen for AI video features and logs which feature page was
 * shown. The companion's launchers put different sets of intent extras on an Intent and start the
 * activity. The activity reads each extra lazily, falling back to a default when it is absent, and
 * passes the values to the composed content through a composition local. After setting the
 * content, onCreate logs page-view events chosen by feature type. The launchers and the readers
 * must use the same names from Key.
 */
package com.rensania.aiportrait.ui.hug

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
import unnamed.FeatureType
import unnamed.IntentBuilder
import unnamed.ItemCallbacks
import unnamed.LocalTemplateArgs as TemplateArgsLocal
import unnamed.TemplateDefaults
import android.text.TextUtils as TextChecks

class AiVideoTemplateActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    /**
     * Each launcher prepares an Intent for this activity, adds its extras, then starts it. The
     * AI_HUG launchers fix the feature type and the AI_LAB entrance; the others take both from the
     * caller.
     */
    companion object Launcher {
        fun startWithCacheData(
            context: Context,
            cacheData: String,
            locationIndex: Int,
            paletteId: Int,
            path: String
        ) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTemplateActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.CACHE_DATA, cacheData))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.LOCATION_INDEX, locationIndex))
            // The feature type travels as an enum ordinal. The reader indexes FeatureType.entries
            // with it, so reordering the enum changes what stored values mean.
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.FEATURE_TYPE, FeatureType.AI_HUG.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.ENTRANCE, Entrance.AI_LAB))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.PALETTE_ID, paletteId))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.PATH, path))
            IntentBuilder.start(intent, context)
        }

        /**
         * featureType must be a valid FeatureType ordinal, because the activity indexes
         * FeatureType.entries with it directly.
         */
        fun startVideoType(
            context: Context,
            cacheData: String,
            locationIndex: Int,
            typeName: String,
            featureType: Int
        ) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTemplateActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.CACHE_DATA, cacheData))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.LOCATION_INDEX, locationIndex))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.ENTRANCE, Entrance.AI_VIDEO))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.FEATURE_TYPE, featureType))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.TYPE_NAME, typeName))
            IntentBuilder.start(intent, context)
        }

        /**
         * Like startVideoType, except the caller supplies the entrance string instead of AI_Video.
         */
        fun startWithEntrance(
            context: Context,
            entrance: String,
            cacheData: String,
            locationIndex: Int,
            typeName: String,
            featureType: Int
        ) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTemplateActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.CACHE_DATA, cacheData))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.LOCATION_INDEX, locationIndex))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.ENTRANCE, entrance))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.FEATURE_TYPE, featureType))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.TYPE_NAME, typeName))
            IntentBuilder.start(intent, context)
        }

        /**
         * Cache data, location index and path are left out, so the activity reads "", 0 and "".
         * For example, with an empty path the AI_HUG branch skips the Baby_VideoPg event.
         */
        fun startWithPalette(context: Context, paletteId: Int) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTemplateActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.FEATURE_TYPE, FeatureType.AI_HUG.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.ENTRANCE, Entrance.AI_LAB))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.PALETTE_ID, paletteId))
            IntentBuilder.start(intent, context)
        }

        fun startWithPathAndPalette(context: Context, paletteId: Int, path: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTemplateActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.FEATURE_TYPE, FeatureType.AI_HUG.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.ENTRANCE, Entrance.AI_LAB))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.PALETTE_ID, paletteId))
            IntentBuilder.putExtra(intent, ExtraPair.of(Key.PATH, path))
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * Initialised on first read without synchronisation. These values are read during onCreate and
     * composition.
     */
    private val cacheData: String by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra(Key.CACHE_DATA) ?: ""
    }
    private val locationIndex: Int by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getIntExtra(Key.LOCATION_INDEX, 0)
    }
    private val entrance: String by lazy(LazyThreadSafetyMode.NONE) {
        // A missing entrance is treated as AI_Lab, the same value the AI_HUG launchers set.
        ActivityIntentSource.intentOf(this).getStringExtra(Key.ENTRANCE) ?: Entrance.AI_LAB
    }
    private val typeName: String by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra(Key.TYPE_NAME) ?: ""
    }
    private val paletteId: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Launchers that pass no palette, such as startVideoType, get this default.
        ActivityIntentSource.intentOf(this).getIntExtra(Key.PALETTE_ID, 1082)
    }
    private val path: String by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra(Key.PATH) ?: ""
    }
    /**
     * A missing extra falls back to UN_DEFINITION, which reaches the else branch in
     * navigateByFeature and logs nothing.
     */
    private val featureType by lazy {
        FeatureType.entries[
            ActivityIntentSource.intentOf(this).getIntExtra(Key.FEATURE_TYPE, FeatureType.UN_DEFINITION.ordinal)
        ]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lazy intent values are first read here, when the composition builds ItemCallbacks
        // and provides it to the default content.
        binding.composeView.setContent {
            AppTheme {
                CompositionLocalProvider(
                    TemplateArgsLocal provides ItemCallbacks(
                        typeName = typeName,
                        cacheDataFromNative = cacheData,
                        videoPath = path,
                        paletteId = paletteId,
                        locationIndex = locationIndex,
                        entrance = entrance
                    ),
                    content = TemplateDefaults.defaultContent()
                )
            }
        }

        // Runs after the content is set and again whenever onCreate runs, including when the
        // activity is recreated, so the page events are logged on every creation.
        navigateByFeature()
    }

    // Reports the page-view analytics events for the current feature
    private fun navigateByFeature() {
        when (featureType) {
            FeatureType.AI_HUG -> {
                // TextUtils.isEmpty treats null and "" alike. The event fires only when a launch
                // passed a non-empty path, such as startWithCacheData or startWithPathAndPalette.
                if (!TextChecks.isEmpty(path)) {
                    AnalyticsTracker.event(this@AiVideoTemplateActivity, "Baby_VideoPg", "")
                }
                val bundleAIHugPg = Bundle()
                // Key.ENTRANCE is reused as the analytics parameter name, so renaming that
                // constant also renames the logged parameter.
                bundleAIHugPg.putString(Key.ENTRANCE, entrance)
                AnalyticsTracker.event(
                    this@AiVideoTemplateActivity,
                    "AIHug_SelectTemPg",
                    bundleAIHugPg
                )
            }

            // Dance logs its own select-template event and the shared AIVideo_SelectTemPg event,
            // each with its own Bundle holding the entrance.
            FeatureType.AI_VIDEO_DANCE -> {
                val aiDance = Bundle()
                aiDance.putString(Key.ENTRANCE, entrance)
                AnalyticsTracker.event(
                    this@AiVideoTemplateActivity,
                    "AIDance_SelectTemPg",
                    aiDance
                )

                val bundle = Bundle()
                bundle.putString(Key.ENTRANCE, entrance)
                AnalyticsTracker.event(this@AiVideoTemplateActivity, "AIVideo_SelectTemPg", bundle)
            }

            // Style follows the dance pattern: one style-specific event, then the shared
            // AIVideo_SelectTemPg event.
            FeatureType.AI_VIDEO_STYLE -> {
                val bundle = Bundle()
                bundle.putString(Key.ENTRANCE, entrance)
                AnalyticsTracker.event(
                    this@AiVideoTemplateActivity,
                    "AIVideoStyle_SelectTemPg",
                    bundle
                )

                val aiDance = Bundle()
                aiDance.putString(Key.ENTRANCE, entrance)
                AnalyticsTracker.event(this@AiVideoTemplateActivity, "AIVideo_SelectTemPg", aiDance)
            }

            else -> {}
        }
    }

    /**
     * Names of the intent extras shared by the launchers and the lazy readers. A key changed on
     * one side only makes the reader fall back to its default.
     */
    private object Key {
        const val CACHE_DATA = ".CACHE_DATA"
        const val LOCATION_INDEX = ".LOCATION_INDEX"
        const val FEATURE_TYPE = ".FEATURE_TYPE"
        const val ENTRANCE = "Entrance"
        const val TYPE_NAME = "TYPENAME"
        const val PALETTE_ID = "PALETTEID"
        const val PATH = "PATH"
    }

    /**
     * Values for the entrance extra. AI_LAB doubles as the reader's default when the extra is
     * absent.
     */
    private object Entrance {
        const val AI_LAB = "AI_Lab"
        const val AI_VIDEO = "AI_Video"
    }
}
