package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's web pages (terms of use, privacy policy) in the device's browser.
 */
object WebLinks {
    /**
     * title is the page's name as the screen shows it; the browser shows the page's own title, so
     * it is not passed on. A null context opens nothing, and so does a device without a browser.
     */
    fun openLink(context: Context?, url: String, title: String) {
        context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
