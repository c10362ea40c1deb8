package unnamed

import android.graphics.BitmapFactory
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView

/**
 * Stand-in for the share page's PAG video export: on a device, libpag lays the picture into the PAG
 * template at pagPath, plays it in the page's PAGView and renders its frames, and the device's video
 * encoder makes an MP4 of them. No encoder runs on the JVM, so here no video is made: [export] lays
 * the picture into the template, which the page's PAGView (libpag's stand-in) shows, and hands back
 * the picture itself, or null when there is no readable picture.
 */
object PagVideoExporter {
    fun export(pagView: PAGView, pagPath: String?, imagePath: String?): String? {
        val picture = imagePath?.let { BitmapFactory.decodeFile(it) } ?: return null
        val template = PAGFile.Load(pagPath).apply { replaceImage(0, PAGImage.FromBitmap(picture)) }
        pagView.post { pagView.composition = template }
        return imagePath
    }
}

/**
 * The same stand-in's encoder side, for the baby share view: on a device it makes an MP4 at the
 * output path from the JPEG frames in the frames folder, at the given frame rate. The device's
 * video encoder does not run on the JVM, so no video is made here and [encode] answers false, as
 * an encoder that could not make the file does; the settings are not kept.
 */
class PagVideoEncoder {
    fun setFrameRate(frameRate: Int) {}

    fun setFramesDir(framesDir: String) {}

    fun setOutputPath(outputPath: String) {}

    fun encode(): Boolean = false
}
