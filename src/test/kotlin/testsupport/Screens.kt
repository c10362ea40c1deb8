package testsupport

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import backendstub.Accounts
import backendstub.TestBackend
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import com.rensania.mediapicker.fragment.MediaPickerFragment
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import unnamed.FeatureType
import unnamed.MediaBean
import unnamed.MediaType
import unnamed.TempMark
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

/** As [settle], with the main looper's clock moving on with real time, so that frames are drawn (Compose screens lay out on frames). */
fun settleFrames(millis: Long = 10000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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

/** The pictures of the device's album, as its media store (the host's stand-in) lists them. */
fun album(): List<File> =
    RuntimeEnvironment.getApplication().contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null
    )!!.use { cursor -> List(cursor.count) { cursor.moveToNext(); File(cursor.getString(0)) } }

/** Makes the works history hold one work, a picture of [color] at files/work.png, and returns that picture. */
fun keepWork(color: Int): File {
    val app = RuntimeEnvironment.getApplication()
    val picture = File(app.filesDir, "work.png")
    picture.outputStream().use {
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    val dao = DataBase.getInstance(app).getHistoryDao()
    dao.getAllHistory().forEach { dao.deleteHistory(it) }
    dao.insertHistory(HistoryData(0, picture.path, picture.path, 100, 2, "job-1", """{"is_free":1}""", 1, 3))
    return picture
}

/**
 * Starts the app as a returning user whose works history holds one work (see [keepWork]), and
 * opens that work from the works tab; returns the screen that it opens.
 */
fun openWork(launcher: AppLauncher, color: Int): Activity {
    keepWork(color)
    val main = launcher.launchReturning()
    main.findViewById<TabLayout>(R.id.main_tab)!!.getTabAt(1)!!.select()
    val works = main.findViewById<RecyclerView>(R.id.rv)!!
    settle { works.childCount == 1 }
    works.getChildAt(0).performClick()
    return launcher.follow()
}

/** Test-only: the user is marked paid and a credit pack's purchase reported, then the app refreshes its credits as after a purchase. */
fun buyCredits() {
    val app = RuntimeEnvironment.getApplication()
    val user = DataHelper.getOrCreateUuid(app)
    post("/test/mark-paid", """{"user":"$user"}""")
    post("/api/v2/credit-notify", """{"user_unique":"$user","credit_type":2,"android_order_token":"order-$user"}""")
    runBlocking { PointsBuyViewModel().getPointsDataSync(app) }
}

/** Test-only: the user's free tries are spent on the stand-in, as earlier jobs on a tourist path spend them. */
fun useFreeTries() = repeat(Accounts.FREE_TRIES) {
    post("/rizz/v1/tourist/android/ai-photo", """{"user_mark":"${TempMark.instance.markIfNotSubscribed}"}""")
}

private fun post(path: String, json: String) = (URL(TestBackend.url + path).openConnection() as HttpURLConnection).run {
    requestMethod = "POST"
    doOutput = true
    setRequestProperty("Content-Type", "application/json")
    outputStream.use { it.write(json.toByteArray()) }
    inputStream.use { it.readBytes() }
}

/** Taps the photo slot showing [slot] on [screen]; in the app's picker that opens over it, [photo] is chosen. */
fun pickPhoto(screen: FragmentActivity, slot: String, photo: File) {
    val picker = { screen.supportFragmentManager.findFragmentById(R.id.loadingContainer) }
    screen.window.decorView.tapText(slot)
    settle { picker() is MediaPickerFragment }
    ViewModelProvider(screen)[MediaChooseViewModel::class.java].getChooseState().postValue(
        MediaChooseViewModel.MediaChooseState(
            MediaChooseViewModel.SelectState.SUCCESS,
            MediaBean(Uri.fromFile(photo), MediaType.IMAGE),
            MediaChooseViewModel.Source.SELECT
        )
    )
    settle { picker() == null }
}

/**
 * Taps, as a finger does (a touch down and up at its centre), the Compose node under this view that
 * shows [text]; a button's node shows its label. A disabled control takes no tap.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun View.tapText(text: String) {
    val root = (this as ViewGroup).descendants().filterIsInstance<ViewRootForTest>().first()
    // The tap goes where the node lies now: a pending measure and layout runs first.
    root.measureAndLayoutForTest()
    val node = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    val centre = node.boundsInRoot.center
    val time = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        root.view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, centre.x, centre.y, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
/** The composed nodes of this view's content, as accessibility sees them (a clickable with the texts inside it), depth first. */
fun ComposeView.semanticsNodes(): Sequence<SemanticsNode> {
    fun SemanticsNode.all(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.all() }
    return (getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode.all()
}

/** The texts that this node shows. */
fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/**
 * The Compose nodes (merged, as a user perceives them) under this view, each Compose root laid out
 * first: Compose lays out as it draws, which the JVM host does not do by itself.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun View.composeNodes(): List<SemanticsNode> = (this as ViewGroup).descendants().filterIsInstance<ViewRootForTest>()
    .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

/** Types [text] into the first Compose text field under this view, as the keyboard does. */
fun View.typeText(text: String) = composeNodes().first { SemanticsActions.SetText in it.config }
    .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

/**
 * The Compose node of this ComposeView that shows [text], laid out; waits for it, drawing frames,
 * for up to [millis], then gives null.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun ComposeView.nodeWithText(text: String, millis: Long = 10000): SemanticsNode? {
    fun placed(): SemanticsNode? {
        // As Compose's test rule does, the pending measure and layout run before the tree is read.
        (getChildAt(0) as? RootForTest)?.measureAndLayoutForTest()
        return semanticsNodes().firstOrNull { text in it.texts() && it.layoutInfo.isPlaced && it.size.width > 0 }
    }
    settleFrames(millis) { placed() != null }
    return placed()
}

/**
 * Paints a short stroke across the middle of an edit screen's picture, which lies between the
 * nodes that show [above] and [below].
 */
fun ComposeView.paintBetween(above: String, below: String) {
    val top = nodeWithText(above)!!.boundsInRoot.bottom
    val bottom = nodeWithText(below)!!.boundsInRoot.top
    val y = (top + bottom) / 2
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) =
        MotionEvent.obtain(down, at, action, x, y, 0).also { dispatchTouchEvent(it) }.recycle().also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    val (from, to) = width * 0.45f to width * 0.55f
    send(MotionEvent.ACTION_DOWN, from, down)
    (1..10).forEach { step -> send(MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, down + step * 16L) }
    send(MotionEvent.ACTION_UP, to, down + 176)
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
