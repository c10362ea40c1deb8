package unnamed

import android.content.Context
import android.util.Log
import com.facebook.FacebookException
import com.facebook.FacebookSdk

/**
 * Starts the Facebook SDK (facebook-core) when the app starts. ShareIntents' package shares go to
 * the Facebook apps (Facebook and Messenger) and this SDK is the app's only Facebook library, so
 * its start-up is what the share side synchronises at start. The SDK needs the app's Facebook app
 * id in the manifest; without one it can't start, and, as with the SDK's own start-up provider,
 * that is logged and the app goes on without it.
 */
object ContentSync {
    fun synchronize(context: Context) {
        try {
            FacebookSdk.sdkInitialize(context)
        } catch (e: FacebookException) {
            Log.w("ContentSync", "Facebook SDK not started: ${e.message}")
        }
    }
}
