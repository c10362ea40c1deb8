package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.firebaseAnalytics.config.remoteExtract.bean.AiVideoRestyle

/**
 * Switches the app reads from Firebase Remote Config (fetched at start by [RemoteConfigLoader]).
 * Without a Firebase project, or before a value was fetched, each switch keeps its default.
 */
object RemoteConfig {

    /** Whether the home screen may show the first-run template guide (key "noob_tips_enabled", default on). */
    fun isTipsEnabled(): Boolean = getBoolean("noob_tips_enabled", true)

    /** Whether the subscribe screen offers its retention discount after a cancelled purchase (key "show_retention_discount", default off). */
    fun isDiscountEnabled(): Boolean = getBoolean("show_retention_discount", false)

    /**
     * The AI video style's limits (key "ai_video_restyle", JSON: frameRate, maxDuration and
     * minDuration in seconds); null before one was fetched, and the crop screen keeps its own.
     */
    fun getAiVideoRestyle(): AiVideoRestyle? {
        val context = AIPortraitAPP.instance ?: return null
        if (FirebaseApp.getApps(context).isEmpty()) return null
        val value = FirebaseRemoteConfig.getInstance().getValue("ai_video_restyle")
        if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return null
        return runCatching { GsonUtils.fromJson(value.asString(), AiVideoRestyle::class.java) }.getOrNull()
    }

    private fun getBoolean(key: String, default: Boolean): Boolean {
        val context = AIPortraitAPP.instance ?: return default
        if (FirebaseApp.getApps(context).isEmpty()) return default
        val value = FirebaseRemoteConfig.getInstance().getValue(key)
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) default else value.asBoolean()
    }
}
