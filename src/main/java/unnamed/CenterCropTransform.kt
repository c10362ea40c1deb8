/*
 * A Glide bitmap transformation that cuts the requested size out of the source instead of scaling
 * it.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.abs

class CenterCropTransform : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
    // Crops a horizontally centred region starting at the top edge
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val width: Int = toTransform.width
        // Clamping at zero keeps x valid when the source is narrower. For example, width 1000 and
        // outWidth 600 give x 200, while outWidth 1200 gives x 0.
        val x: Int = maxOf(0, (width - outWidth) / 2)
        val y = 0
        // The minOf calls keep the region inside the source, so the result can be smaller than the
        // requested size.
        return Bitmap.createBitmap(toTransform, x, y, minOf(outWidth, width), minOf(outHeight, toTransform.height)) //(bitmap, x, y, w, h)
    }
}
