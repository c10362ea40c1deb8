package unnamed

import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Switches read from Firebase Remote Config (fetched at start by RemoteConfigLoader). Without a
 * Firebase project, or before a fetch, each switch is off.
 */
object RemoteConfig {
    /** Whether the subscribe screen offers its retention discount after a cancelled purchase. */
    fun isDiscountEnabled(): Boolean {
        if (FirebaseApp.getApps(Utils.getApp()).isEmpty()) return false
        return FirebaseRemoteConfig.getInstance().getBoolean("show_retention_discount")
    }
}
