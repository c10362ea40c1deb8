package com.rensania.aiportrait.viewmodel.share

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.share.receiver.ShareMediaReceiver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGView
import unnamed.PagVideoExporter
import unnamed.ShareIntents
import unnamed.ShareTracker

/**
 * The share page, shared by ShareActivity and its fragments: the media it makes from the shared
 * picture and the apps it hands that media to.
 */
class ShareViewModel(application: Application) : AndroidViewModel(application) {

    /** The media being made (ENCODING), ready at path (SUCCESS), or not made (ERROR). */
    class ShareState(val status: Status, val path: String = "") {
        enum class Status { ENCODING, SUCCESS, ERROR }
    }

    /** One app of the share grid: its icon and name, and the way share() reaches it. */
    class ShareTarget(@DrawableRes val iconRes: Int, val name: String, val app: App)

    enum class App { TIKTOK, INSTAGRAM, FACEBOOK, MORE }

    /** Empty until bindPag starts. */
    val shareResult = MutableLiveData<ShareState>()

    fun shareTargets(): List<ShareTarget> {
        val context = getApplication<Application>()
        return listOf(
            ShareTarget(R.drawable.svg_tiktok, context.getString(R.string.share_tiktok_text), App.TIKTOK),
            ShareTarget(R.drawable.svg_instagram, context.getString(R.string.share_instagram_text), App.INSTAGRAM),
            ShareTarget(R.drawable.svg_facebook, context.getString(R.string.share_facebook_text), App.FACEBOOK),
            ShareTarget(R.drawable.svg_share_more, context.getString(R.string.share_more_text), App.MORE)
        )
    }

    /**
     * Makes the media from the picture at imagePath and the PAG template at pagPath, shown in
     * pagView while it is made; shareResult goes to ENCODING, then to SUCCESS with the file or to
     * ERROR when none came out.
     */
    fun bindPag(pagView: PAGView, pagPath: String?, imagePath: String?) {
        shareResult.value = ShareState(ShareState.Status.ENCODING)
        viewModelScope.launch {
            val path = withContext(Dispatchers.IO) { PagVideoExporter.export(pagView, pagPath, imagePath) }
            shareResult.value = if (path != null) {
                ShareState(ShareState.Status.SUCCESS, path)
            } else {
                ShareState(ShareState.Status.ERROR)
            }
        }
    }

    /**
     * Hands the media at shareResult's path to target's app: TikTok through its share client,
     * Facebook through MediaShare, Instagram and More through a share chooser that launcher starts
     * and that reports the chosen app to ShareMediaReceiver.
     * A non-empty text goes along as the text and the hashtag. A missing app is told with a toast.
     */
    fun share(fragment: Fragment, target: ShareTarget, launcher: ActivityResultLauncher<Intent>, text: String) {
        val activity = fragment.requireActivity()
        val path = shareResult.value?.path ?: return
        val file = File(path)
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".utilcode.fileprovider", file)
        // An MP4 goes as a video, a music work's song as audio; the picture itself, when no video
        // was made, as an image.
        val mimeType = when (file.extension.lowercase()) {
            "mp4" -> "video/*"
            "wav", "mp3" -> "audio/*"
            else -> "image/*"
        }
        val notice = activity.getString(R.string.app_not_install_text)
        val tags = if (text.isEmpty()) emptyList() else listOf(text)
        ShareTracker.begin(activity, target.name)
        // 0 is a share handed over (Facebook) or sent (TikTok).
        val onResult: (Int) -> Unit = { if (it == 0) ShareTracker.current().onShareDone() }
        // The choosers tell ShareMediaReceiver when the user picks the app to share to.
        val chosen = PendingIntent.getBroadcast(
            activity, 0, Intent(activity, ShareMediaReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        when (target.app) {
            App.TIKTOK -> ShareIntents.shareMedia(activity, path, notice, mimeType, tags, onResult)
            App.FACEBOOK -> ShareIntents.shareMediaToPackage(
                activity, uri, "com.facebook.katana", notice, mimeType, tags, onResult
            )
            App.INSTAGRAM -> ShareIntents.createStreamChooserForPackage(
                activity, uri, mimeType, "com.instagram.android", notice, chosen, text.ifEmpty { null }
            )?.let { launcher.launch(it) }
            App.MORE -> ShareIntents.createStreamChooser(uri, mimeType, chosen, text.ifEmpty { null })
                ?.let { launcher.launch(it) }
        }
    }
}
