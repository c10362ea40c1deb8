package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The update prompt's answer: opens this app's page on Google Play, where the update is
 * installed.
 */
object PromptRecord {
    fun record(activity: Activity) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
