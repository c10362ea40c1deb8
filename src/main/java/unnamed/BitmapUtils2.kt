/*
 * Stateless bitmap helpers. One fits a decoded file into 1280x720. Another draws a watermark near
 * the bottom-right corner of a copied image, sizing it from dp values converted through the
 * device's real screen size. A third decodes a file and applies the flip and rotation named by its
 * EXIF orientation tag. Each transform produces a new bitmap; when no transform is needed, the
 * decoded bitmap itself is returned.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.TypedValue
import android.view.WindowManager
import androidx.exifinterface.media.ExifInterface
import java.io.IOException
import kotlin.math.max

object BitmapUtils2 {

    /**
     * Load most appropriate size of Bitmap for local path
     */
    fun loadScaledBitmap(path: String): Bitmap? {
        val sw = 1280f
        val sh = 720f

        val src = BitmapFactory.decodeFile(path) ?: return null
        val w = src.width
        val h = src.height
        // The smaller ratio keeps the aspect ratio and fits both bounds. For example, 4000x3000
        // gives min(0.32, 0.24) = 0.24, so the result is 960x720. A 640x360 image gives 2 and is
        // enlarged to 1280x720.
        val s = minOf(sw / w, sh / h)
        return Bitmap.createScaledBitmap(src, (w * s).toInt(), (h * s).toInt(), true)
    }

    /**
     * Add watermark in down right corner
     */
    fun addWatermark(context: Context, src: Bitmap, watermark: Bitmap): Bitmap {
        // These sizes are in screen pixels; they are converted to image pixels below by dividing
        // by the source-to-screen ratio.
        val desiredWaterMarkWidth: Int = dpToPx(context, 85f)
        val desiredWaterMarkHeight: Int = dpToPx(context, 29f)
        val waterMarkReservedSpaceRight: Int = dpToPx(context, 17f)
        val waterMarkReservedSpaceBottom: Int = dpToPx(context, 12f)

        // check screen size
        val screenWidth: Int = getScreenWidth(context)
        val screenHeight: Int = getScreenHeight(context);
        // Portrait images are compared against the screen height reduced by 162 dp rather than the
        // full height.
        val portraitActualScreenHeight: Int = screenHeight - dpToPx(context, 162f)
        // Drawing goes onto a mutable copy, so src is left untouched; config!! throws if the
        // source bitmap reports no config.
        val result: Bitmap = src.copy(src.config!!, true)

        // prepare for painting
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.alpha = 255
        val canvas = Canvas(result)

        // The source rect covers the whole watermark, which drawBitmap then scales into the
        // destination rect.
        val rect = Rect(0, 0, watermark.width, watermark.height)

        // calculate target image width / height using width ratio
        val destWidth: Int
        val destHeight: Int
        val rateBetweenSourceAndScreen: Float
        // The ratio is screen pixels per image pixel along the dominant axis. For example, a 1080
        // px wide screen and a 2160 px wide image give 0.5, so 85 dp at density 3 (255 px) becomes
        // 510 image pixels.
        if (src.width >= src.height) { // landscape
            rateBetweenSourceAndScreen = screenWidth / src.width.toFloat()
            destWidth = (desiredWaterMarkWidth / rateBetweenSourceAndScreen).toInt()
            destHeight = (desiredWaterMarkHeight / rateBetweenSourceAndScreen).toInt()
        } else { // portrait
            rateBetweenSourceAndScreen = portraitActualScreenHeight / src.height.toFloat()
            destWidth = (desiredWaterMarkWidth / rateBetweenSourceAndScreen).toInt()
            destHeight = (desiredWaterMarkHeight / rateBetweenSourceAndScreen).toInt()
        }
        val watermarkRightSpaceReserved: Int =
            (waterMarkReservedSpaceRight / rateBetweenSourceAndScreen).toInt()
        val waterMarkBottomSpaceReserved: Int =
            (waterMarkReservedSpaceBottom / rateBetweenSourceAndScreen).toInt()

        // draw watermark
        val xOffset = max(0, src.width - destWidth - watermarkRightSpaceReserved)
        val yOffset = max(0, src.height - destHeight - waterMarkBottomSpaceReserved)
        canvas.drawBitmap(
            watermark,
            rect,
            Rect(xOffset, yOffset, xOffset + destWidth, yOffset + destHeight),
            paint
        )
        return result
    }

    // get screen width in pixel
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // getRealSize reports the full display size, including areas used by system bars.
        wm.defaultDisplay.getRealSize(size)
        return size.x
    }

    // get screen height in pixel
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        return size.y
    }

    // generate pixel size from dp , in order to prevent size affected by multi device screen density
    fun dpToPx(context: Context?, dp: Float): Int {
        val metrics = if (context == null || context.resources == null) null else context.resources.displayMetrics
        // The value is scaled by display density and truncated by toInt; for example, 85 dp at
        // density 2.75 gives 233.75, which becomes 233.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    /**
     * Open bitmap with scenarios according to EXIF code
     */
    fun loadBitmapWithExifRotation(path: String?): Bitmap? {
        // Null or empty paths, and files that fail to decode, yield null.
        if (path.isNullOrEmpty()) return null
        val origBitmap = BitmapFactory.decodeFile(path) ?: return null
        var exif: ExifInterface? = null
        // If EXIF reading fails, the error is printed and orientation falls back to 0, so the
        // decoded bitmap is returned unchanged.
        try {
            exif = ExifInterface(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val orientationString = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) ?: 0

        var orientation = 0
        var flipHorizontal = 0
        var flipVertical = 0
        // Tag values not listed here, including the 0 fallback, leave all three flags at zero.
        when (orientationString) {
            ExifInterface.ORIENTATION_NORMAL -> orientation = 0
            ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flipHorizontal = 1
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> flipVertical = 1
            // Transpose and transverse both combine a 90-degree rotation with a flip, vertical for
            // one and horizontal for the other.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                orientation = 90
                flipVertical = 1
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                orientation = 90
                flipHorizontal = 1
            }
        }

        if (orientation != 0 || flipHorizontal != 0 || flipVertical != 0) {
            val matrix = Matrix()
            val sx = if (flipHorizontal != 0) -1f else 1f
            val sy = if (flipVertical != 0) -1f else 1f
            // setScale followed by postRotate applies the flip first and the rotation second;
            // swapping them changes the result for the combined cases.
            matrix.setScale(sx, sy)
            matrix.postRotate(orientation.toFloat())

            // createBitmap applies the matrix with filtering, and the output dimensions follow the
            // rotated bounds.
            return Bitmap.createBitmap(
                origBitmap,
                0,
                0,
                origBitmap.width,
                origBitmap.height,
                matrix,
                true
            )
        } else {
            return origBitmap
        }
    }
}
