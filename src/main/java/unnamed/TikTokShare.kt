/*
 * Starts video or image shares through the SDK client and routes the outcome back to a caller's
 * callback. The init block sets the client config the first time the object is used, before any
 * client is built. Each share registers a one-shot receiver on the calling activity for the
 * response action. The activity that gets the SDK's reply must call handleIntent, whose listener
 * broadcasts the code that the receiver then passes to the callback.
 */
package unnamed

import android.app.Activity
import android.content.IntentFilter
import android.widget.Toast

object TikTokShare {
    private const val RESP_ACTION = "com.rensania.share.tiktok.resp.action"

    init {
        ClientFactory.setConfig(ApiConfig("YOUR_TIKTOK_CLIENT_KEY"))
    }

    /**
     * Call this from the activity the SDK returns to; the listener finishes that activity after
     * broadcasting the result.
     */
    fun handleIntent(activity: Activity) {
        ClientFactory.createClient(activity)
            .handleIntent(activity.intent, ShareResultListener(activity))
    }

    fun shareVideo(
        activity: Activity,
        videoPath: String,
        notice: String,
        tags: List<String>,
        block: (Int) -> Unit
    ) {
        val shareClient = ClientFactory.createClient(activity)
        if (shareClient.isAvailable) {
            // It is registered before the share starts, so the response broadcast has a listener
            // by the time it comes back.
            val videoShareReceiver = VideoShareReceiver(block, activity)
            "shareVideo: 分享Uri$videoPath"
            activity.registerReceiver(videoShareReceiver, IntentFilter().apply {
                addAction(RESP_ACTION)
            })
            shareClient.share(ShareRequest().apply {
                // The caller's tags; none gives the default tag, as ShareIntents does for others.
                hashtags = tags.ifEmpty {
                    arrayListOf(
                        "#ExampleTag"
                    )
                }
                mediaContent = MediaContent().apply {
                    media = VideoMedia().apply {
                        videoPaths = arrayListOf(videoPath)
                    }
                }
                scope = ShareScope.DEFAULT
            })
        } else {
            // When the client is unavailable, no receiver is registered and the callback gets -99
            // at once.
            block.invoke(-99)
            Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show()
        }
    }


    fun shareImage(
        activity: Activity,
        imagePath: String,
        notice: String,
        tags: List<String>,
        block: (Int) -> Unit
    ) {
        val shareClient = ClientFactory.createClient(activity)
        if (shareClient.isAvailable) {
            val imageShareReceiver = ImageShareReceiver(block, activity)
            "shareVideo: 分享Uri$imagePath"
            activity.registerReceiver(imageShareReceiver, IntentFilter().apply {
                addAction(RESP_ACTION)
            })
            shareClient.share(ShareRequest().apply {
                // An empty list becomes the single default tag; a non-empty list is passed
                // unchanged.
                this.hashtags = tags.ifEmpty {
                    arrayListOf(
                        "#ExampleTag"
                    )
                }
                mediaContent = MediaContent().apply {
                    media = ImageMedia().apply {
                        imagePaths = arrayListOf(imagePath)
                    }
                }
                scope = ShareScope.DEFAULT
            })
        } else {
            block.invoke(-99)
            Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show()
        }
    }

}
