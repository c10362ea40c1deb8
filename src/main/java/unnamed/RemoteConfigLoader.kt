package unnamed

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

/**
 * Fetches and activates the app's Firebase Remote Config at start. Where no Firebase project is
 * set up (no FirebaseApp can be made) or the fetch fails, the values keep their defaults.
 */
object RemoteConfigLoader {
    suspend fun fetch(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty() && FirebaseApp.initializeApp(context) == null) return
        try {
            FirebaseRemoteConfig.getInstance().fetchAndActivate().await()
        } catch (e: Exception) {
            Log.w("RemoteConfigLoader", "remote config not fetched: ${e.message}")
        }
    }
}
