package unnamed

import android.content.Context
import com.facebook.FacebookSdk

/**
 * Starts the Facebook SDK (facebook-core) when the app starts. ShareIntents' package shares go to
 * the Facebook apps (Facebook and Messenger) and this SDK is the app's only Facebook library, so
 * its start-up is what the share side synchronises at start. It needs the app's Facebook app id
 * and client token in the manifest, and throws FacebookException without them.
 */
object ContentSync {
    fun synchronize(context: Context) {
        FacebookSdk.sdkInitialize(context)
    }
}
