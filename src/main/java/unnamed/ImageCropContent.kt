/*
 * Lets the user slide a 3:4 crop frame over the dance photo and sends the framed part to the dance
 * job. ImageCropState.frame turns the shared position into a rectangle, and the drag handler, the
 * drawing and the generate button all call it, so the three agree on the crop. A drag writes
 * position, which is Compose state, so the canvas redraws. The button crops off the main thread,
 * writes a PNG to the cache and passes its path to startAiDance.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.viewmodel.aiDance.AiVideoDanceViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the dance photo's crop screen (ImageCropActivity) shows: the picked photo and its template,
 * with the template's name and where the user came from, and where the crop frame sits along the
 * photo's free side (0 its start, 1 its end).
 */
class ImageCropState {
    var path = ""
    var detail: Detail? = null
    var entrance = ""
    var templateName = ""
    /**
     * Starts centred; the drag handler clamps it to 0..1.
     */
    val position = mutableFloatStateOf(0.5f)

    /** The part of [picture] that the frame holds: the widest part of the dance's 3:4 that fits, at [position]. */
    fun frame(picture: Bitmap): Rect {
        // Cross-multiplied to stay in integers: a 1000x1000 photo gives 4000 > 3000, so it is
        // wider than 3:4 and keeps its full height with a width of 750; a 600x1000 photo keeps its
        // width with a height of 800.
        val wide = picture.width * 4 > picture.height * 3
        val width = if (wide) picture.height * 3 / 4 else picture.width
        val height = if (wide) picture.height else picture.width * 4 / 3
        // One of the two free spans is always zero, so position slides the frame along one axis
        // only: the 1000x1000 photo at 0.5 gets left 125 and top 0.
        val left = ((picture.width - width) * position.floatValue).toInt()
        val top = ((picture.height - height) * position.floatValue).toInt()
        return Rect(left, top, left + width, top + height)
    }
}

val LocalImageCropLocal = staticCompositionLocalOf { ImageCropState() }

/**
 * The dance photo's crop screen in its plainest form: the photo with the crop frame, which a drag
 * moves along the photo, and the generate button, which crops the photo and starts the dance job
 * ([AiVideoDanceViewModel.startAiDance]) with it.
 */
@Composable
fun ImageCropContent() {
    val state = LocalImageCropLocal.current
    // Without an activity nothing is shown, since the view model and the crop coroutine both need
    // one.
    val activity = LocalContext.current.findActivity() ?: return
    // Decoded once per path; an unreadable file gives null, which hides the photo and disables the
    // button.
    val picture = remember(state.path) { BitmapFactory.decodeFile(state.path) }
    val model = remember { ViewModelProvider(activity)[AiVideoDanceViewModel::class.java] }
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (picture != null) {
                // Keeping the photo's aspect ratio lets one scale map photo pixels to canvas
                // pixels on both axes.
                Box(Modifier.fillMaxWidth().aspectRatio(picture.width.toFloat() / picture.height)) {
                    Image(picture.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    Canvas(
                        Modifier.fillMaxSize().pointerInput(picture) {
                            detectDragGestures { _, drag ->
                                val frame = state.frame(picture)
                                val free = (picture.width - frame.width()) + (picture.height - frame.height())
                                if (free > 0) {
                                    // Each axis of the drag is converted to photo pixels and
                                    // divided by the free span, so dragging across the whole span
                                    // changes position by 1. On a 500-wide canvas over the
                                    // 1000x1000 photo, a 50 px drag gives 100 / 250 = 0.4. Both
                                    // axes count, and an exact 3:4 photo, with a free span of 0,
                                    // can't move.
                                    val moved = (drag.x * picture.width / size.width + drag.y * picture.height / size.height) / free
                                    state.position.floatValue = (state.position.floatValue + moved).coerceIn(0f, 1f)
                                }
                            }
                        }
                    ) {
                        // Reading position here makes every drag redraw the frame.
                        val frame = state.frame(picture)
                        val scale = size.width / picture.width
                        // The photo outside the frame is dimmed; the frame is outlined.
                        drawRect(Color.Black.copy(alpha = 0.6f))
                        val topLeft = Offset(frame.left * scale, frame.top * scale)
                        val frameSize = Size(frame.width() * scale, frame.height() * scale)
                        // Copies the framed part back undimmed, with the source in photo pixels
                        // and the destination in canvas pixels.
                        drawImage(
                            picture.asImageBitmap(),
                            IntOffset(frame.left, frame.top), IntSize(frame.width(), frame.height()),
                            IntOffset(topLeft.x.toInt(), topLeft.y.toInt()), IntSize(frameSize.width.toInt(), frameSize.height.toInt())
                        )
                        drawRect(Color.White, topLeft, frameSize, style = Stroke(2.dp.toPx()))
                    }
                }
            }
            Button(
                onClick = {
                    val photo = picture ?: return@Button
                    activity.lifecycleScope.launch {
                        // The millisecond timestamp in the name gives each crop its own file.
                        val cropped = withContext(Dispatchers.IO) {
                            val frame = state.frame(photo)
                            File(activity.cacheDir, "dance_crop_${System.currentTimeMillis()}.png").apply {
                                outputStream().use {
                                    // The frame always lies inside the photo, so createBitmap gets
                                    // a valid region, and PNG keeps the crop lossless.
                                    Bitmap.createBitmap(photo, frame.left, frame.top, frame.width(), frame.height())
                                        .compress(Bitmap.CompressFormat.PNG, 100, it)
                                }
                            }
                        }
                        // Back on the lifecycleScope's main dispatcher, the cropped file's path
                        // goes to the dance job with the template, its name and the entrance.
                        model.startAiDance(activity, cropped.path, LoadingModel(), FlowHolder(state.detail, state.templateName, state.entrance))
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = picture != null
            ) { Text(stringResource(R.string.generate_button)) }
        }
    }
}
