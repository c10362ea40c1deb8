/*
 * Builds Android share intents and hands media, links and text to other apps. Methods aimed at one
 * package first check isPackageInstalled, which shows the notice as a toast and returns false when
 * the package is missing. In that case the intent builders return null and the callback methods
 * report -99 through block. Stream shares install a new VM policy before building the ACTION_SEND
 * intent and wrapping it in a chooser. Media work is passed to separate share helpers, chosen by
 * MIME type.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.widget.Toast

object ShareIntents {
  /**
   * Returns a chooser over an ACTION_SEND stream intent, started as a new task with read
   * permission on uri. When intent has an IntentSender and the platform is API 22 or newer, the
   * chooser gets that sender, which the platform notifies with the chosen target. Otherwise a
   * plain chooser is built.
   */
  fun createStreamChooser(
    uri: Uri,
    mimeType: String,
    intent: PendingIntent?,
    text: String?,
  ): Intent? {
    disableFileUriExposureCheck()

    val videoShareIntent = Intent(Intent.ACTION_SEND)
      .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      .also {
        it.putExtra(Intent.EXTRA_STREAM, uri)
        if(text != null) {
          it.putExtra(Intent.EXTRA_TEXT, text)
        }
        it.type = mimeType
      }

    val chooserIntent = if(intent?.intentSender == null) {
      Intent.createChooser(videoShareIntent, "share")
    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Intent.createChooser(videoShareIntent, "share", intent.intentSender)
    } else {
      Intent.createChooser(videoShareIntent, "share")
    }

    return chooserIntent
  }

  fun createPackageTextIntent(
    context: Context,
    text: String,
    pkg: String,
    notice: String,
  ): Intent? {
    if(!isPackageInstalled(context, pkg, notice)) {
      return null
    }
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
      setPackage(pkg)
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
      type = "text/plain"
      putExtra(Intent.EXTRA_TEXT, text)
    }
    val chooserIntent = Intent.createChooser(shareIntent, "share")
    return chooserIntent
  }

  /**
   * Unlike createStreamChooser, the send intent is limited to pkg, and setFlags leaves only the
   * read-permission flag, without FLAG_ACTIVITY_NEW_TASK.
   */
  fun createStreamChooserForPackage(
    context: Context,
    uri: Uri,
    mimeType: String,
    pkg: String,
    notice: String,
    intent: PendingIntent?,
    text: String?,
  ): Intent? {
    if(!isPackageInstalled(context, pkg, notice)) {
      return null
    }
    disableFileUriExposureCheck()

    val videoShareIntent = Intent(Intent.ACTION_SEND)
      .setPackage(pkg)
      .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      .also {
        it.putExtra(Intent.EXTRA_STREAM, uri)
        if(text != null) {
          it.putExtra(Intent.EXTRA_TEXT, text)
        }
        it.type = mimeType
      }

    val chooserIntent = if(intent?.intentSender == null) {
      Intent.createChooser(videoShareIntent, "share")
    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Intent.createChooser(videoShareIntent, "share", intent.intentSender)
    } else {
      Intent.createChooser(videoShareIntent, "share")
    }

    return chooserIntent
  }

  fun createTextChooser(
    text: String,
  ): Intent {
    val shareIntent = Intent(Intent.ACTION_SEND)
      .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      .also {
        it.type = "text/plain"
        it.putExtra(Intent.EXTRA_TEXT, text)
      }

    val chooserIntent = Intent.createChooser(shareIntent, "share")

    return chooserIntent
  }

  /**
   * Shares the file at [path] as an image or a video, depending on [mediaType].
   */
  fun shareMedia(
    activity: Activity,
    path: String,
    notice: String,
    mediaType: String,
    tags: List<String>,
    block: (errorCode:Int)->Unit
  ) {
    if(mediaType == "image/*") {
      TikTokShare.shareImage(
        activity,
        path,
        notice,
        tags,
        block
      )
    } else if(mediaType == "video/*") {
      TikTokShare.shareVideo(
        activity,
        path,
        notice,
        tags,
        block
      )
    }
  }

  /**
   * Replaces the process VM policy with one built from a new builder that has no detections set.
   */
  fun disableFileUriExposureCheck() {
    val builder = StrictMode.VmPolicy.Builder()
    StrictMode.setVmPolicy(builder.build())
    builder.detectFileUriExposure()
  }

  fun shareMediaToPackage(
    activity: Activity,
    pathUri: Uri,
    pkg: String,
    notice: String,
    mediaType: String,
    tags: List<String>,
    block: (errorCode:Int)->Unit
  ) {
    if(!isPackageInstalled(activity, pkg, notice)) {
      block.invoke(-99); return
    }
    // Lets pkg read pathUri before the helper shares it.
    activity.grantUriPermission(
      pkg,
      pathUri,
      Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
    // Works on a copy of tags. An empty list gets one default tag.
    val hashTags = tags.toMutableList().apply {
      if(isEmpty()) add("#ExampleTag")
    }
    if(mediaType == "image/*") {
      MediaShare.shareImageUri(
        activity,
        pathUri,
        hashTags,
        block
      )
    } else if(mediaType == "video/*") {
      MediaShare.shareVideoUri(
        activity,
        pathUri,
        hashTags,
        block
      )
    }
  }

  fun shareUrlInPackage(
    activity: Activity,
    url:String,
    content:String,
    pkg: String,
    notice: String,
    block: (errorCode:Int)->Unit
  ) {
    if(!isPackageInstalled(activity, pkg, notice)) {
      block.invoke(-99); return
    }
    MediaShare.shareUrl(
      activity,
      content,
      url,
      block
    )
  }

  fun shareContentLinkInPackage(
    activity: Activity,
    url:String,
    content: String,
    pkg: String,
    notice: String,
    block: (Int)->Unit
  ) {
    if(!isPackageInstalled(activity, pkg, notice)) {
      block.invoke(-99); return
    }
    MediaShare.shareLink(
      activity,
      content,
      url,
      block
    )
  }

  fun prepareMediaPicker(activity: Activity) {
    TikTokShare.handleIntent(activity)
  }

  /**
   * Scans every installed package for an exact name match. A null context or package manager skips
   * the scan and falls through to the toast and false.
   */
  fun isPackageInstalled(context: Context?, packageName: String?, error: String?): Boolean {
    context?.packageManager?.getInstalledPackages(0)?.forEach {
      if(it.packageName == packageName) return true
    }
    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    return false
  }

  fun synchronizeAll(context: Context) {
    ContentSync.synchronize(context)
  }
}
