package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.StrictMode
import java.io.File

/*
 * Stand-in for the TikTok share SDK, which no registry serves: the members that TikTokShare and
 * ShareResultListener call. It can't reach the TikTok app's own share protocol, so a share hands
 * the media to the installed TikTok app with an ACTION_SEND intent, and no share response ever
 * comes back from that app. (src/main/java/unnamed/ClientFactory.java is another client API of that
 * SDK, not the one these callers use; it stays out of the build beside this file.)
 */

/** The TikTok apps, one per region, that take the media. */
private val TIKTOK_PACKAGES = listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")

class ApiConfig(val clientKey: String)

object ClientFactory {
    /** Kept as given; an ACTION_SEND share carries no client key, so nothing reads it here. */
    private var config: ApiConfig? = null

    fun setConfig(config: ApiConfig) {
        this.config = config
    }

    fun createClient(activity: Activity) = ShareClient(activity)

    class ShareClient(private val activity: Activity) {
        /** The first TikTok app installed, or null. */
        private val tiktokPackage = TIKTOK_PACKAGES.firstOrNull {
            try {
                activity.packageManager.getPackageInfo(it, 0); true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /** True only when a TikTok app is installed. */
        val isAvailable: Boolean get() = tiktokPackage != null

        /**
         * Hands the request's first media file and its hashtags (as the text) to the TikTok app.
         * Returns false when no TikTok app is installed or it takes no such intent.
         */
        fun share(request: ShareRequest): Boolean {
            val (paths, type) = when (val media = request.mediaContent?.media) {
                is VideoMedia -> media.videoPaths to "video/*"
                is ImageMedia -> media.imagePaths to "image/*"
                null -> return false
            }
            // A file Uri, as ShareIntents' own stream shares send, so the VM policy's file Uri
            // exposure check is lifted first, as ShareIntents does.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val intent = Intent(Intent.ACTION_SEND)
                .setPackage(tiktokPackage ?: return false)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(paths.first())))
                .putExtra(Intent.EXTRA_TEXT, request.hashtags.joinToString(" "))
            return try {
                activity.startActivity(intent); true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }

        /**
         * The TikTok app can't answer an ACTION_SEND share, so an intent that reaches here carries
         * no share response: it is reported to listener as a cancel.
         */
        fun handleIntent(intent: Intent?, listener: ResultCallback4) {
            listener.onCancel(intent)
        }
    }
}

enum class ShareScope { DEFAULT }

class ShareRequest {
    var hashtags: List<String> = emptyList()
    var mediaContent: MediaContent? = null
    var scope: ShareScope = ShareScope.DEFAULT
}

class MediaContent {
    var media: Media? = null

    sealed interface Media
}

class VideoMedia : MediaContent.Media {
    var videoPaths: List<String> = emptyList()
}

class ImageMedia : MediaContent.Media {
    var imagePaths: List<String> = emptyList()
}

/** A response from the TikTok app; type 4 marks a share response. */
open class BaseResp(val type: Int)

class ShareResponse(val errorCode: Int, val subErrorCode: Int) : BaseResp(4)

class ApiError

/** Receives what handleIntent finds in the intent. */
interface ResultCallback4 {
    fun onResp(response: BaseResp?)

    fun onCancel(intent: Intent?)

    fun onError(apiError: ApiError?)
}
