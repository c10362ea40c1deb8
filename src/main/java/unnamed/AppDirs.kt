package unnamed

import com.rensania.aiportrait.AIPortraitAPP
import java.io.File

/**
 * Paths are computed once, the first time AppDirs is accessed.
 */
object AppDirs {
    val baseDir = AIPortraitAPP.instance?.let { (it.getExternalFilesDir(null) ?: it.filesDir).absolutePath }
    val imageDir = "$baseDir/Image/"
    val logDir = "$baseDir/LOG/"
    val cacheDir = "$baseDir/Cache/"

    /** The app's folder on the device's shared storage (the video crop screen's cache is below it). */
    fun externalDir(): File? = AIPortraitAPP.instance?.getExternalFilesDir(null)

    /** The app's private files folder (the video crop screen's cut videos are below it). */
    fun filesDir(): File? = AIPortraitAPP.instance?.filesDir
}

/** Makes this folder, and those above it, where they are missing. */
fun File.ensureDir(): File = apply { if (!isDirectory) mkdirs() }
