package testsupport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper until [done] holds or [millis] have passed (the app's work runs off the main thread too). */
fun settle(millis: Long = 10000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (!done() && System.currentTimeMillis() < deadline)
}

/** As [settle], the main looper's clock running with real time, so that Compose draws its frames meanwhile. */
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

/**
 * The Compose semantics nodes (merged, as a user perceives them) of every Compose root below this
 * view, depth first, each root laid out first (Compose lays out as it draws, which the JVM host
 * does not do by itself).
 */
@OptIn(ExperimentalComposeUiApi::class)
fun View.composeNodes(): Sequence<SemanticsNode> {
    fun SemanticsNode.subtree(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.subtree() }
    return ((this as? ViewGroup)?.descendants() ?: emptySequence()).filterIsInstance<RootForTest>()
        .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.rootSemanticsNode.subtree() }
}

/** The texts a Compose node shows. */
val SemanticsNode.texts: List<String> get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** Taps the clickable Compose node that shows [text]. */
fun View.clickText(text: String) = composeNodes().first { SemanticsActions.OnClick in it.config && text in it.texts }
    .config[SemanticsActions.OnClick].action!!.invoke()

/** Types [text] into the first Compose text field below this view, as the keyboard would. */
fun View.typeText(text: String) = composeNodes().first { SemanticsActions.SetText in it.config }
    .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
