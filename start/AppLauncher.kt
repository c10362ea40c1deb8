package start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import device.MediaStoreProvider
import device.mp4DurationMillis
import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.AppPrefs
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Starts the app as its launcher does, under Robolectric: the application class and the
 * MAIN/LAUNCHER activity that the manifest declares. Each activity that the app then starts is
 * brought up in turn, the main looper's clock running with real time (so frames are drawn), until no new one has been started for [settleMillis] of real time (the
 * splash's own waits and background work run meanwhile).
 */
class AppLauncher(private val settleMillis: Long = 3000, private val timeoutMillis: Long = 30000) {
    /** The activities in the order they were started, the launcher first. */
    val started = mutableListOf<Activity>()

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        closeEarlierRuns(app)
        // The device's media store is the host's, not the app's: it is registered here.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // A device creates the manifest's content providers (androidx.startup's among them) as the
        // app starts; Robolectric creates them on first use, so they are asked for here.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            app.contentResolver.acquireContentProviderClient(it.authority.split(';')[0])?.close()
        }
        val launcher = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "the manifest declares no MAIN/LAUNCHER activity"
        }
        start(launcher)
        return follow()
    }

    /**
     * Puts a copy of the picture or video [file] among the device's media (the media store
     * stand-in's folder), in [relativePath], dated now; returns the copy. The media framework
     * learns an MP4's length and size from the copy, as a device's reads them from the file.
     */
    fun addMedia(file: File, relativePath: String = "DCIM/Camera"): File =
        file.copyTo(File(File(MediaStoreProvider.folder, relativePath), file.name), overwrite = true).apply {
            setLastModified(System.currentTimeMillis())
            if (extension.equals("mp4", ignoreCase = true)) {
                val size = NIOUtils.readableChannel(this).use { FrameGrab.createFrameGrab(it).mediaInfo.dim }
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, mp4DurationMillis(readBytes()).toString())
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.width.toString())
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.height.toString())
            }
        }

    /** Starts the app as a returning user does: the guide and the home screen's first-use guide already seen. */
    fun launchReturning(): Activity {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.disableFirstGuide(app)
        AppPrefs.setNoobTipsFlag(true)
        return launch()
    }

    /**
     * Starts the app as a returning user, then the declared activity [name] (relative to the app's
     * package when it begins with a dot) by an explicit intent carrying [extras] and [intExtras], as
     * `am start -n` with `--es`/`--ei` does, and follows what it opens. Returns null, after printing
     * the host's one line, when the manifest declares no such activity.
     */
    fun launchActivity(name: String, extras: Map<String, String> = emptyMap(), intExtras: Map<String, Int> = emptyMap()): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app.packageName, if (name.startsWith(".")) app.packageName + name else name)
        if (runCatching { app.packageManager.getActivityInfo(component, 0) }.isFailure) {
            println("Error: Activity class {${component.flattenToString()}} does not exist.")
            return null
        }
        launchReturning()
        val intent = Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        intExtras.forEach { (key, value) -> intent.putExtra(key, value) }
        start(intent)
        return follow()
    }

    /** Brings up each activity that the app starts from now on, until it has been quiet for [settleMillis]; returns the one where the app then is. */
    fun follow(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + timeoutMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < settleMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName != app.packageName) {
                println("handed to the host: $next")
            } else if (next != null) {
                start(next)
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(20)
            }
        }
        return started.lastOrNull { !it.isFinishing } ?: started.last()
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller: ActivityController<out Activity> = Robolectric.buildActivity(type, intent).setup()
        started.add(controller.get())
        live.add(controller)
    }

    private companion object {
        /** The activities brought up in this JVM that are not yet closed, and the application they run in. */
        val live = mutableListOf<ActivityController<out Activity>>()
        var liveApp: Application? = null

        /**
         * A host runs one application at a time: when the app starts anew (a new test's
         * application), the earlier run's activities are paused, stopped and destroyed and their
         * windows removed, as the host does when it ends a process, so that their players and
         * loops end with them.
         */
        fun closeEarlierRuns(app: Application) {
            if (liveApp === app) return
            live.asReversed().forEach { controller ->
                runCatching { controller.pause() }
                runCatching { controller.stop() }
                runCatching { controller.destroy() }
                runCatching { controller.get().windowManager.removeViewImmediate(controller.get().window.decorView) }
            }
            live.clear()
            liveApp = app
            resumeUiDispatcher()
        }

        /**
         * Compose's UI dispatcher is one per process and keeps the choreographer it first found. A
         * new application here gets a new choreographer and an emptied main looper, so a dispatch
         * that the earlier run had posted is gone while the dispatcher still waits for it, and no
         * composition recomposes again. The dispatcher is pointed at this run's choreographer and
         * its waiting work is run, as that lost dispatch would have done.
         */
        private fun resumeUiDispatcher() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            AndroidUiDispatcher::class.java.getDeclaredField("choreographer").apply { isAccessible = true }
                .set(dispatcher, Choreographer.getInstance())
            val dispatch = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
            (dispatch.get(dispatcher) as Choreographer.FrameCallback).doFrame(SystemClock.uptimeMillis() * 1_000_000)
        }
    }

    /** Draws the activity's window into a PNG file and returns it. */
    fun screenshot(activity: Activity, file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
