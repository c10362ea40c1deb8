package unnamed

import com.rensania.aiportrait.AIPortraitAPP

/**
 * Paths are computed once, the first time AppDirs is accessed.
 */
object AppDirs {
    val baseDir = AIPortraitAPP.instance?.getExternalFilesDir(null)?.absolutePath
    val imageDir = "$baseDir/Image/"
    val logDir = "$baseDir/LOG/"
    val cacheDir = "$baseDir/Cache/"
}
