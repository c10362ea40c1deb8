package unnamed

import android.content.Context
import android.util.Log
import java.util.UUID

/**
 * Stand-in for the app's AppsFlyer attribution tracker: the AppsFlyer SDK is not served, and its
 * service can't be reached here. Events are written to the log and sent nowhere; the install's
 * AppsFlyer id is made once per install and kept in the app's preferences.
 */
object AppsFlyerTracker {
    val instance = this

    fun initAppsFlyer(context: Context, debug: Boolean) {
        Log.i("AppsFlyerTracker", "AppsFlyer stand-in started for ${getAppsFlyerUid(context)}")
    }

    fun logSimpleEvent(context: Context, event: String) {
        Log.i("AppsFlyerTracker", "event $event (not sent: AppsFlyer stand-in)")
    }

    fun getAppsFlyerUid(context: Context): String {
        val prefs = context.getSharedPreferences("sp_appsflyer_stand_in", Context.MODE_PRIVATE)
        return prefs.getString("uid", null) ?: "${System.currentTimeMillis()}-${UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE}"
            .also { prefs.edit().putString("uid", it).apply() }
    }
}
