package testsupport

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import java.io.File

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

/** The Compose nodes that this window shows, merged as a user sees them (a button with its label), depth first. */
fun View.composeNodes(): Sequence<SemanticsNode> {
    fun SemanticsNode.withChildren(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.withChildren() }
    val roots = ((this as? ViewGroup)?.descendants() ?: emptySequence()).filterIsInstance<RootForTest>()
    return roots.flatMap { it.semanticsOwner.rootSemanticsNode.withChildren() }
}

/** The text of a Compose node, its texts joined. */
fun SemanticsNode.text(): String = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }.orEmpty()

/** Taps the first clickable Compose node whose text starts with [text]; false when there is none. */
fun View.clickComposeText(text: String): Boolean {
    val node = composeNodes().firstOrNull { it.text().startsWith(text) && SemanticsActions.OnClick in it.config } ?: return false
    return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
}

/**
 * Starts the app as a returning user whose works history holds one work, a picture of [color] at
 * files/work.png, and opens that work from the works tab; returns the screen that it opens.
 */
fun openWork(launcher: AppLauncher, color: Int): Activity {
    val app = RuntimeEnvironment.getApplication()
    val picture = File(app.filesDir, "work.png")
    picture.outputStream().use {
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    val dao = DataBase.getInstance(app).getHistoryDao()
    dao.getAllHistory().forEach { dao.deleteHistory(it) }
    dao.insertHistory(HistoryData(0, picture.path, picture.path, 100, 2, "job-1", """{"is_free":1}""", 1, 3))
    val main = launcher.launchReturning()
    main.findViewById<TabLayout>(R.id.main_tab)!!.getTabAt(1)!!.select()
    val works = main.findViewById<RecyclerView>(R.id.rv)!!
    settle { works.childCount == 1 }
    works.getChildAt(0).performClick()
    return launcher.follow()
}
