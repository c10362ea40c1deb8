package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The picture of an edit screen and the mask that the user paints over it: white strokes on a
 * transparent bitmap of the picture's size. [picture] is null when the file can't be read (the
 * mask is then one empty pixel).
 */
class MaskState(path: String) {
    val picture: Bitmap? = BitmapFactory.decodeFile(path)
    val mask: Bitmap = Bitmap.createBitmap(picture?.width ?: 1, picture?.height ?: 1, Bitmap.Config.ARGB_8888)

    /** The number of dabs painted; the painter redraws when it changes. */
    var strokes by mutableIntStateOf(0)
        private set

    private val brush = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = android.graphics.Color.WHITE }

    /** Paints one dab at ([x], [y]) in the picture's pixels. */
    fun paint(x: Float, y: Float) {
        Canvas(mask).drawCircle(x, y, maxOf(mask.width, mask.height) / 16f, brush)
        strokes++
    }
}

/**
 * Shows [state]'s picture fitted into the given space, the painted mask over it in translucent
 * red; a drag paints the mask. A picture that can't be read shows nothing.
 */
@Composable
fun MaskPainter(state: MaskState, modifier: Modifier = Modifier) {
    val picture = state.picture ?: return
    val mask = state.mask
    Canvas(
        modifier.pointerInput(state) {
            val scale = minOf(size.width.toFloat() / picture.width, size.height.toFloat() / picture.height)
            val origin = Offset((size.width - picture.width * scale) / 2, (size.height - picture.height * scale) / 2)
            fun paintAt(at: Offset) = state.paint((at.x - origin.x) / scale, (at.y - origin.y) / scale)
            detectDragGestures(onDragStart = { paintAt(it) }) { change, _ -> paintAt(change.position) }
        }
    ) {
        state.strokes
        val scale = minOf(size.width / picture.width, size.height / picture.height)
        val at = IntOffset(((size.width - picture.width * scale) / 2).toInt(), ((size.height - picture.height * scale) / 2).toInt())
        val fitted = IntSize((picture.width * scale).toInt(), (picture.height * scale).toInt())
        drawImage(picture.asImageBitmap(), dstOffset = at, dstSize = fitted)
        drawImage(mask.asImageBitmap(), dstOffset = at, dstSize = fitted, alpha = 0.5f, colorFilter = ColorFilter.tint(Color.Red))
    }
}

/**
 * The layout of an edit screen (tattoo, object removal, redraw): its [title], the picture to paint
 * on or, once it has come, the [result] picture, the screen's own [controls], and the [action]
 * button, disabled while [enabled] is false.
 */
@Composable
fun EditScreen(title: Int, mask: MaskState, result: String?, action: Int, enabled: Boolean = true, onAction: () -> Unit, controls: @Composable ColumnScope.() -> Unit = {}) {
    Column(Modifier.fillMaxSize().background(Color.Black).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(title), color = Color.White)
        val shown = result?.let { remember(it) { BitmapFactory.decodeFile(it) } }
        if (shown == null) {
            MaskPainter(mask, Modifier.weight(1f).fillMaxWidth())
        } else {
            Image(shown.asImageBitmap(), null, Modifier.weight(1f).fillMaxWidth())
        }
        controls()
        Button(onClick = onAction, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(action))
        }
    }
}

/** This LiveData's value, as state that follows it while [owner] is started. */
@Composable
fun <T> LiveData<T>.observedBy(owner: LifecycleOwner): T? {
    var current by remember(this) { mutableStateOf(value) }
    DisposableEffect(this, owner) {
        val observer = Observer<T> { current = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return current
}
