package testsupport

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import backendstub.TestBackend
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import unnamed.FeatureType
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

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
 * The Compose node of this ComposeView whose text is [text], laid out; waits for it, drawing
 * frames, for up to [millis], then gives null.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun ComposeView.nodeWithText(text: String, millis: Long = 10000): SemanticsNode? {
    val deadline = System.currentTimeMillis() + millis
    do {
        val root = getChildAt(0) as? RootForTest
        // As Compose's test rule does, the pending measure and layout run before the tree is read.
        root?.measureAndLayoutForTest()
        root?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)
            ?.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?.takeIf { it.layoutInfo.isPlaced && it.size.width > 0 }
            ?.let { return it }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(16)
    } while (System.currentTimeMillis() < deadline)
    return null
}

/** Clicks a Compose node as a tap does. */
fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
}

/**
 * Paints a short stroke across the middle of an edit screen's picture, which lies between the
 * nodes with the texts [above] and [below].
 */
fun ComposeView.paintBetween(above: String, below: String) {
    val top = nodeWithText(above)!!.boundsInRoot.bottom
    val bottom = nodeWithText(below)!!.boundsInRoot.top
    drag(width * 0.45f, width * 0.55f, (top + bottom) / 2)
}

/** Drags a finger across this view from ([fromX], [y]) to ([toX], [y]), in its own pixels. */
fun View.drag(fromX: Float, toX: Float, y: Float) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) =
        MotionEvent.obtain(down, at, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle().also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    send(MotionEvent.ACTION_DOWN, fromX, down)
    (1..10).forEach { step -> send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, down + step * 16L) }
    send(MotionEvent.ACTION_UP, toX, down + 176)
}

/**
 * Gives the app's user credits to spend, as a bought credit pack does: the backend stand-in takes
 * the user as paid (its test-only switch) and credits the pack, and the app reads its credits back.
 */
fun grantCredits(context: Context) {
    val user = DataHelper.getOrCreateUuid(context)
    fun post(path: String, body: String) = (URL(TestBackend.url + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.use { it.readBytes() }
    }
    post("/test/mark-paid", """{"user": "$user"}""")
    post("/api/v2/credit-notify", """{"user_unique": "$user", "credit_type": 2, "android_order_token": "pack-$user"}""")
    runBlocking { PointsBuyViewModel().getPointsDataSync(context) }
}

/** Starts the app as the host does, then the edit screen [name] on [picture]; gives its ComposeView. */
fun AppLauncher.openEditScreen(name: String, picture: File): ComposeView =
    launchActivity(name, extras = mapOf(".MEDIA_PATH" to picture.path))!!.findViewById(R.id.composeView)!!

/** The works of [feature] that the works history gains from now on (its database outlives a test). */
class NewWorks(private val context: Context, private val feature: FeatureType) {
    private val earlier = all().map { it.jobId }

    private fun all() = DataBase.getInstance(context).getHistoryDao().getAllHistory()

    operator fun invoke(): List<HistoryData> = all().filter { it.jobId !in earlier && it.typeId == feature.ordinal }
}
