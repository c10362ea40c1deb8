package unnamed

import java.io.File
import org.libpag.PAGView

/**
 * Stand-in for the share page's PAG video export: on a device, libpag lays the picture into the PAG
 * template at pagPath, plays it in the page's PAGView and renders its frames, and the device's video
 * encoder makes an MP4 of them. Neither libpag's native library nor the encoder runs on the JVM, so
 * here no video is made: [export] hands back the picture itself, or null when there is no picture
 * file. The PAGView and the template are not touched.
 */
object PagVideoExporter {
    fun export(pagView: PAGView, pagPath: String?, imagePath: String?): String? =
        imagePath?.takeIf { File(it).isFile }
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
