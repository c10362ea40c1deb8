package testsupport

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import unnamed.AppPrefs

/** Runs the main looper until [done] holds or [millis] have passed (the app's work runs off the main thread too). */
fun settle(millis: Long = 10000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (!done() && System.currentTimeMillis() < deadline)
}

/** Every view below this one, depth first. */
fun ViewGroup.descendants(): Sequence<View> =
    (0 until childCount).asSequence().map { getChildAt(it) }.flatMap { child ->
        sequenceOf(child) + ((child as? ViewGroup)?.descendants() ?: emptySequence())
    }

/** The text of the latest toast; the app's toasts carry their text in a view of their own. */
fun latestToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Starts the app as a returning user (the guide and the home screen's first-use guide already seen); returns where it is then. */
fun AppLauncher.launchReturning(): Activity {
    val app = RuntimeEnvironment.getApplication()
    AppPrefs.disableFirstGuide(app)
    AppPrefs.setNoobTipsFlag(true)
    return launch()
}
