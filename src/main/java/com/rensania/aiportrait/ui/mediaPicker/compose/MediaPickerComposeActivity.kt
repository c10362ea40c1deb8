/*
 * Hosts the media picker screen: companion launchers pack a feature ordinal and per-feature extras
 * into an Intent, and the activity reads them back in two ways. Lazy properties feed
 * launchFeature, which writes a debug line and sends the feature's analytics events once on a
 * fresh start. In parallel, readLaunchParams builds a LaunchParams snapshot that the Compose
 * content reads through LaunchParamsLocal. The ordinal stored under .FEATURE_TYPE indexes
 * FeatureType.all(), so launchers and readers must agree on that list's order, and extras a
 * launcher omits fall back to -1, empty strings, false or UN_DEFINITION.
 */
package com.rensania.aiportrait.ui.mediaPicker.compose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.ActivityIntentSource
import unnamed.AiLabAbilityState
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.LogWriter as DebugLog
import unnamed.ExtraPair
import unnamed.FeatureType
import unnamed.IntentBuilder
import unnamed.LaunchParams
import unnamed.LaunchParamsLocal
import unnamed.MediaPickerComposables

/**
 * MediaPicker 的原生 Compose Activity。
 *
 * - 继承 [BaseActivityVBind<LayoutComposeContainerBinding>]
 * - onCreate 中通过 [ComposeView.setContent] 挂载页面内容
 */
class MediaPickerComposeActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    /**
     * Synchronized lazy lookup that picks the branch in launchFeature; when .FEATURE_TYPE is
     * absent the default is UN_DEFINITION's ordinal, which lands in the else branch.
     */
    private val featureType by lazy {
        FeatureType.all()[ActivityIntentSource.intentOf(this).getIntExtra(
            ".FEATURE_TYPE",
            FeatureType.UN_DEFINITION.ordinal
        )]
    }
    /**
     * Defaults to -1 when the extra is absent, which is the case for openHug, so the AI_HUG event
     * then carries no item_name. This lazy and the next two are unsynchronized, so they must be
     * read from a single thread only.
     */
    val selectType by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getIntExtra("selectType", -1)
    }
    /**
     * Empty when the extra is missing; it goes into the hug, dance and style event bundles under
     * the key Template.
     */
    private val templateName by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("templateName") ?: ""
    }
    /**
     * Empty when the extra is missing; it goes into the same event bundles as templateName, under
     * the key Entrance.
     */
    private val entrance by lazy(LazyThreadSafetyMode.NONE) {
        ActivityIntentSource.intentOf(this).getStringExtra("entrance") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content gets its inputs only through LaunchParamsLocal; readLaunchParams is called
        // inside this lambda, so a fresh snapshot is built each time the lambda runs rather than
        // once per activity.
        binding.composeView.setContent {
            CompositionLocalProvider(
                LaunchParamsLocal provides readLaunchParams(),
                content = MediaPickerComposables.content()
            )
        }
        // Analytics run after the content is mounted, only on a fresh start and not on recreation.
        // This is also the first read of featureType, so a bad .FEATURE_TYPE index fails here.
        if (savedInstanceState == null) {
            launchFeature()
            trackPortraitSelect()
        }
    }

    /**
     * Always logs and sends first_click, then sends one or two events chosen by featureType; types
     * with no branch, such as AI_PORTRAIT, AI_COMFY, AI_REDRAW or UN_DEFINITION, get only those
     * first two steps.
     */
    private fun launchFeature() {
        DebugLog.append("start MediaPicker ${featureType.name}")
        AnalyticsTracker.eventAfFirst(this, "first_click")
        when (featureType) {
            FeatureType.AI_HUG -> {
                val bundle = Bundle().apply {
                    putString("Template", templateName)
                    putString("Entrance", entrance)
                    // Only 0 and 1 name a variant; any other value, including the -1 default,
                    // leaves item_name out of the bundle.
                    when (selectType) {
                        0 -> putString("item_name", "Hug_Couple")
                        1 -> putString("item_name", "Hug_Solo")
                    }
                }
                AnalyticsTracker.event(this, "AIHug_Photo_Select", bundle)
            }

            FeatureType.AI_OBJREM ->
                AnalyticsTracker.event(this, "Remove_Photo_Select", "")

            FeatureType.AI_LIVE_PHOTO -> {
                val bundle = Bundle()
                // Status 0 or 1 maps to Limit and 2 maps to noLimit. For -1 the answer comes from
                // isLimited checked against the shared limit. Any other status sends the event
                // with an empty bundle.
                when (AiLabAbilityState.limitStatus()) {
                    0, 1 -> bundle.putString("Source", "Limit")
                    2 -> bundle.putString("Source", "noLimit")
                    -1 ->
                        bundle.putString(
                            "Source",
                            if (AiLabAbilityState.isLimited(
                                    this,
                                    AiLabAbilityState.limit
                                )
                            ) "Limit" else "noLimit"
                        )
                }
                AnalyticsTracker.event(this, "LivePhoto_Photo_Select", bundle)
            }

            FeatureType.AI_BABY -> {
                val bundle = Bundle()
                // Same mapping as the live photo branch, but the result is stored under item_name
                // instead of Source.
                when (AiLabAbilityState.limitStatus()) {
                    0, 1 -> bundle.putString("item_name", "Limit")
                    2 -> bundle.putString("item_name", "noLimit")
                    -1 ->
                        bundle.putString(
                            "item_name",
                            if (AiLabAbilityState.isLimited(
                                    this,
                                    AiLabAbilityState.limit
                                )
                            ) "Limit" else "noLimit"
                        )
                }
                AnalyticsTracker.event(this, "Baby_Photo_Select", bundle)
            }

            FeatureType.AI_TATTOO ->
                AnalyticsTracker.event(this, "AITattoo_Photo_Select", "")

            FeatureType.AI_VIDEO_TRANS ->
                AnalyticsTracker.event(this, "VideoTrans_SelectPg", "")

            // Sends two events with the same three keys: a dance-specific one and the shared
            // AIVideo_Photo_Select. Each event gets its own Bundle instance.
            FeatureType.AI_VIDEO_DANCE -> {
                AnalyticsTracker.event(
                    this,
                    "AIDance_Photo_Select",
                    Bundle().apply {
                        putString("Template", templateName)
                        putString("Entrance", entrance)
                        putString("item_name", "AIDance_Normal")
                    }
                )
                AnalyticsTracker.event(
                    this,
                    "AIVideo_Photo_Select",
                    Bundle().apply {
                        putString("Template", templateName)
                        putString("Entrance", entrance)
                        putString("item_name", "AIDance_Normal")
                    }
                )
            }

            // Mirrors the dance branch with AIVideoStyle as item_name, so AIVideo_Photo_Select is
            // sent for both video template features.
            FeatureType.AI_VIDEO_STYLE -> {
                AnalyticsTracker.event(
                    this,
                    "AIVideoStyle_Photo_Select",
                    Bundle().apply {
                        putString("Template", templateName)
                        putString("Entrance", entrance)
                        putString("item_name", "AIVideoStyle")
                    }
                )
                AnalyticsTracker.event(
                    this,
                    "AIVideo_Photo_Select",
                    Bundle().apply {
                        putString("Template", templateName)
                        putString("Entrance", entrance)
                        putString("item_name", "AIVideoStyle")
                    }
                )
            }

            else -> Unit
        }
    }

    private fun trackPortraitSelect() {
        // The bundle comes from shared AppSettings state rather than from this activity's intent,
        // so whatever set it before launch decides whether this event is sent and what it carries.
        val pending = AppSettings.current.bundle
        // Sent only when the template flow holds a bundle; otherwise this does nothing.
        if (pending != null) {
            AnalyticsTracker.event(this, "Portrait_Select", pending)
        }
    }

    /** 启动入参快照。Composable 通过 [LaunchParamsLocal.current] 读。 */
    fun readLaunchParams(): LaunchParams = LaunchParams(
        isVideo = featureType == FeatureType.AI_VIDEO_TRANS ||
            featureType == FeatureType.AI_VIDEO_STYLE,
        detail = getParcelableExtraCompat("detail", Detail::class.java),
        prompt = intent.getStringExtra(".PROMPT"),
        proactivePrompt = intent.getBooleanExtra(".PROACTIVE_PROMPT", false),
        clickBySpreadBanner = intent.getBooleanExtra(".CLICK_BY_SPREAD_BANNER", false),
        featureType = FeatureType.all()[intent.getIntExtra(
            ".FEATURE_TYPE",
            FeatureType.UN_DEFINITION.ordinal
        )],
        faceConfig = intent.getStringExtra(".FACE_CONFIG") ?: "",
        selectType = intent.getIntExtra("selectType", -1),
        detailIndex = intent.getIntExtra("detailIndex", -1),
        isShowBabySelect = intent.getBooleanExtra(".IS_SHOW_BABY_SELECT", false),
        templateName = intent.getStringExtra("templateName") ?: "",
        entrance = intent.getStringExtra("entrance") ?: "",
        categoryId = intent.getIntExtra("idOfCurrentCategory", -1),
    )

    /**
     * Each launcher wraps a new Intent with IntentBuilder.prepare and adds .FEATURE_TYPE as an
     * ordinal plus that feature's extras. Most launchers then start it with the given context.
     * openHugWithSelect and openBaby only build and return the Intent, so the caller has to start
     * it. The other launchers that return an Intent do so after starting it.
     */
    companion object {

        /* ── 启动器 ─────────────────────── */

        fun openByFunType(
            context: Context,
            categoryId: Int,
            detailData: Detail,
            clickBySpreadBanner: Boolean = false,
            isProactivePrompt: Boolean = false
        ) {
            // Worked example: funType 8 stores AI_COMFY's ordinal, while funType 3 stores none. In
            // that case the activity reads UN_DEFINITION, and launchFeature only logs and sends
            // first_click.
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            when (detailData.funType) {
                1, 5 -> IntentBuilder.putExtra(
                    intent,
                    ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_PORTRAIT.ordinal)
                )
                8 -> IntentBuilder.putExtra(
                    intent,
                    ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_COMFY.ordinal)
                )
                else -> Unit
            }
            // Detail and category are added for every funType; readLaunchParams reads them back as
            // detail and categoryId, with -1 when no category was given.
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detailData))
            IntentBuilder.putExtra(intent, ExtraPair.of("idOfCurrentCategory", categoryId))
            IntentBuilder.putExtra(intent, ExtraPair.of(".CLICK_BY_SPREAD_BANNER", clickBySpreadBanner))
            IntentBuilder.putExtra(intent, ExtraPair.of(".PROACTIVE_PROMPT", isProactivePrompt))
            IntentBuilder.start(intent, context)
        }

        // Returns the Intent after starting it; prompt may be null, and readLaunchParams reads
        // .PROMPT as a nullable string.
        fun openLivePhoto(context: Context, source: String, prompt: String? = null): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_LIVE_PHOTO.ordinal)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of(".PROMPT", prompt))
            IntentBuilder.putExtra(intent, ExtraPair.of("SOURCE", source))
            IntentBuilder.start(intent, context)
            return intent
        }

        // No selectType is added here, so the AI_HUG analytics branch omits item_name for pickers
        // opened this way.
        fun openHug(
            context: Context,
            detail: Detail,
            templateName: String,
            entrance: String
        ): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_HUG.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detail))
            IntentBuilder.putExtra(intent, ExtraPair.of("entrance", entrance))
            IntentBuilder.putExtra(intent, ExtraPair.of("templateName", templateName))
            IntentBuilder.start(intent, context)
            return intent
        }

        fun openTattoo(context: Context): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_TATTOO.ordinal)
            )
            IntentBuilder.start(intent, context)
            return intent
        }

        fun openRedraw(context: Context) {
            // The entrance event is sent before the picker starts, using the caller's context
            // rather than the new activity's.
            AnalyticsTracker.event(context, "MagicEdit_Entrance", "")
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_REDRAW.ordinal)
            )
            IntentBuilder.start(intent, context)
        }

        // Carries every hug extra, including selectType, detailIndex and the face config, but
        // never calls start; the returned Intent does nothing until the caller launches it.
        fun openHugWithSelect(
            context: Context,
            faceConfig: String,
            detail: Detail,
            selectType: Int,
            detailIndex: Int,
            templateName: String,
            entrance: String
        ): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_HUG.ordinal))
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detail))
            IntentBuilder.putExtra(intent, ExtraPair.of("selectType", selectType))
            IntentBuilder.putExtra(intent, ExtraPair.of("entrance", entrance))
            IntentBuilder.putExtra(intent, ExtraPair.of("templateName", templateName))
            IntentBuilder.putExtra(intent, ExtraPair.of("detailIndex", detailIndex))
            IntentBuilder.putExtra(intent, ExtraPair.of(".FACE_CONFIG", faceConfig))
            return intent
        }

        // Adds nothing beyond the feature type and returns nothing, so the picker reads defaults
        // for every other launch parameter.
        fun openObjRemove(context: Context) {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_OBJREM.ordinal)
            )
            IntentBuilder.start(intent, context)
        }

        // Like openHugWithSelect, this returns the Intent without starting it; isShowBabySelect
        // reaches the screen as LaunchParams.isShowBabySelect, defaulting to false.
        fun openBaby(context: Context, isShowBabySelect: Boolean = false): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_BABY.ordinal)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of(".IS_SHOW_BABY_SELECT", isShowBabySelect))
            return intent
        }

        // This launcher and openVideoStyle are the only ones whose feature type makes
        // LaunchParams.isVideo true.
        fun openVideoTrans(context: Context): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_VIDEO_TRANS.ordinal)
            )
            IntentBuilder.start(intent, context)
            return intent
        }

        // Puts the same detail, template and entrance extras as openVideoStyle. The two differ
        // only in the feature ordinal, which leaves isVideo false here and true there.
        fun openVideoDance(
            context: Context,
            detail: Detail,
            templateName: String,
            entrance: String
        ): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_VIDEO_DANCE.ordinal)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detail))
            IntentBuilder.putExtra(intent, ExtraPair.of("templateName", templateName))
            IntentBuilder.putExtra(intent, ExtraPair.of("entrance", entrance))
            IntentBuilder.start(intent, context)
            return intent
        }

        // The AI_VIDEO_STYLE ordinal both sets isVideo to true and selects the style branch in
        // launchFeature, which sends two events.
        fun openVideoStyle(
            context: Context,
            detail: Detail,
            templateName: String,
            entrance: String
        ): Intent {
            val intent = IntentBuilder.prepare(
                Intent(context, MediaPickerComposeActivity::class.java)
            )
            IntentBuilder.putExtra(
                intent,
                ExtraPair.of(".FEATURE_TYPE", FeatureType.AI_VIDEO_STYLE.ordinal)
            )
            IntentBuilder.putExtra(intent, ExtraPair.of("detail", detail))
            IntentBuilder.putExtra(intent, ExtraPair.of("templateName", templateName))
            IntentBuilder.putExtra(intent, ExtraPair.of("entrance", entrance))
            IntentBuilder.start(intent, context)
            return intent
        }
    }
}
