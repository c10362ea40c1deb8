/*
 * Rewrites a photo so its pixels match its EXIF orientation tag. The EXIF value is mapped to a
 * mirror flag and a rotation angle, which are combined in one Matrix and applied in a single
 * createBitmap call. The result is written under a new random name in the app's external DCIM
 * folder. The method returns the new absolute path, or the input path when no transform applies or
 * EXIF cannot be read.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * 图片方向修正工具类
 */
object ImageOrientationFixer {

    /**
     * 修正图片方向
     * @param context 上下文对象
     * @param path 图片路径
     * @return 修正后图片的保存路径，如果不需要修正则返回原图路径
     */
    suspend fun fixOrientation(context: Context, path: String): String {
        // An empty path is returned as is, before any decoding.
        if (path.isEmpty()) {
            return path
        }

        val bitmap = BitmapFactory.decodeFile(path)
        // If the EXIF block cannot be read, the caller gets the original path back.
        val exifInterface = try {
            ExifInterface(path)
        } catch (e: IOException) {
            e.printStackTrace()
            return path
        }

        // A missing tag reads as UNDEFINED, which reaches the else branch and returns the original
        // path.
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )

        var rotate = 0
        var flipX = false
        var flipY = false

        // NORMAL and any unknown value return early, so no file is written for them.
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flipX = true

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> flipY = true

            ExifInterface.ORIENTATION_NORMAL -> return path
            ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180

            ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
            // TRANSPOSE is a vertical flip then a 90° turn; TRANSVERSE is a vertical flip then
            // 270°.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                flipY = true
                rotate = 90
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                flipY = true
                rotate = 270
            }

            else -> return path
        }

        // A scale of -1 mirrors the image, and the rotation is applied after it; for 90 or 270 the
        // output swaps its sides, so 4000x3000 becomes 3000x4000.
        val matrix = Matrix().apply {
            val scaleX = if (flipX) -1f else 1f
            val scaleY = if (flipY) -1f else 1f
            setScale(scaleX, scaleY)
            postRotate(rotate.toFloat())
        }

        // This reads the whole source rectangle, and filter=true smooths pixels during the
        // rotation.
        val transformedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )

        // mkdir creates only the last folder, and its result is ignored, so an existing folder is
        // fine.
        val baseFile = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
        val basePath = "${baseFile}/orientation_fix"
        File(basePath).mkdir()

        // The source extension is reused, so photo.jpg is saved as <uuid>.jpg.
        val extension = File(path).extension
        // 生成唯一的保存路径
        val savePath = "$basePath/${UUID.randomUUID()}.$extension"
        val saveFile = File(savePath)
        saveFile.createNewFile()

        // A null transformed bitmap falls back to the original path.
        return transformedBitmap?.let {
            val fos = FileOutputStream(saveFile)
            // Only a PNG extension selects PNG encoding; every other extension is encoded as JPEG.
            val format = when (File(path).extension.uppercase()) {
                "JPEG|JPG" -> Bitmap.CompressFormat.JPEG
                "PNG" -> Bitmap.CompressFormat.PNG
                else -> Bitmap.CompressFormat.JPEG
            }
            // Quality 100 is the highest JPEG setting and has no effect for PNG; recycling
            // afterwards frees the transformed pixels, so the bitmap must not be used again.
            it.compress(format, 100, fos)
            fos.close()
            it.recycle()
            saveFile.absolutePath
        } ?: path
    }
}
