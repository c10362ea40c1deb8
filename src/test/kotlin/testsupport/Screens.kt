package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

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

/**
 * Taps, as a finger does (a touch down and up at its centre), the Compose node under this view that
 * shows [text]; a button's node shows its label. A disabled control takes no tap.
 */
fun View.tapText(text: String) {
    val root = (this as ViewGroup).descendants().filterIsInstance<ViewRootForTest>().first()
    val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    val centre = node.boundsInRoot.center
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        root.view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, centre.x, centre.y, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
