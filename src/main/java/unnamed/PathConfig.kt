package unnamed

import com.blankj.utilcode.util.PathUtils

/** Where the video editing keeps its files: thumbnails in the cache, cut videos with the app's files. */
object PathConfig {
    fun cacheDir(): String = PathUtils.getInternalAppCachePath()

    fun outputDir(): String = PathUtils.getInternalAppFilesPath()
}
