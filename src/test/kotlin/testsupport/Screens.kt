package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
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

/** The Compose node of this ComposeView whose text is [text], or null while there is none. */
fun ComposeView.nodeWithText(text: String): SemanticsNode? =
    (getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)
        ?.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

/** Clicks a Compose node as a tap does. */
fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
}

/** Drags a finger across this view from ([fromX], [y]) to ([toX], [y]), in its own pixels. */
fun View.drag(fromX: Float, toX: Float, y: Float) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) =
        MotionEvent.obtain(down, at, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    send(MotionEvent.ACTION_DOWN, fromX, down)
    (1..10).forEach { step -> send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, down + step * 16L) }
    send(MotionEvent.ACTION_UP, toX, down + 176)
}
