package unnamed

import android.graphics.Bitmap

/**
 * Stand-in for the app's second face finder, which FaceDistributor asks when the face SDK finds
 * none: it runs ML Kit face detection, which is not served. Here a bitmap that still holds pixels
 * counts as one face that fills it (left, top, right, bottom), a recycled or empty one as none;
 * [detect] answers at once, on the caller's thread.
 */
object FaceLandmarkFallback {
    fun detect(bitmap: Bitmap, callback: (Int, List<IntArray>) -> Unit) {
        if (!bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0) {
            callback(1, listOf(intArrayOf(0, 0, bitmap.width, bitmap.height)))
        } else {
            callback(0, emptyList())
        }
    }
}
