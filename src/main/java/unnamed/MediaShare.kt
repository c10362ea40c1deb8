package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Shares to the Facebook apps with Android's share intents: media and URLs to Facebook, links to
 * Messenger (the packages ShareIntents checks before each call). block gets 0 once the intent is
 * handed over, -1 when the app takes no such intent.
 */
object MediaShare {
    private const val FACEBOOK = "com.facebook.katana"
    private const val MESSENGER = "com.facebook.orca"

    /** The hashtags go along as the text. */
    fun shareImageUri(activity: Activity, uri: Uri, hashTags: List<String>, block: (Int) -> Unit) {
        send(activity, FACEBOOK, streamIntent(uri, "image/*", hashTags), block)
    }

    fun shareVideoUri(activity: Activity, uri: Uri, hashTags: List<String>, block: (Int) -> Unit) {
        send(activity, FACEBOOK, streamIntent(uri, "video/*", hashTags), block)
    }

    fun shareUrl(activity: Activity, content: String, url: String, block: (Int) -> Unit) {
        send(activity, FACEBOOK, textIntent(content, url), block)
    }

    fun shareLink(activity: Activity, content: String, url: String, block: (Int) -> Unit) {
        send(activity, MESSENGER, textIntent(content, url), block)
    }

    private fun streamIntent(uri: Uri, type: String, hashTags: List<String>) =
        Intent(Intent.ACTION_SEND)
            .setType(type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, hashTags.joinToString(" "))

    /** The url is added to content unless content already holds it. */
    private fun textIntent(content: String, url: String) =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, if (content.contains(url)) content else "$content\n$url")

    private fun send(activity: Activity, pkg: String, intent: Intent, block: (Int) -> Unit) {
        try {
            activity.startActivity(intent.setPackage(pkg))
        } catch (e: ActivityNotFoundException) {
            block(-1); return
        }
        block(0)
    }
}
