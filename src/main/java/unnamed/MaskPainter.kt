package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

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
