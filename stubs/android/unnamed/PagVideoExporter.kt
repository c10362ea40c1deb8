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
