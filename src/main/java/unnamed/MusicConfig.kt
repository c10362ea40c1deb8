package unnamed

import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Whether the AI music feature is offered, as the Remote Config switch "music_enabled" sets it.
 * Without Firebase, or while Remote Config holds no value for the switch, it is offered.
 */
object MusicConfig {
    fun isEnabled(): Boolean {
        if (FirebaseApp.getApps(Utils.getApp()).isEmpty()) return true
        val value = FirebaseRemoteConfig.getInstance().getValue("music_enabled")
        return value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC || value.asBoolean()
    }
}
