package org.libpag

import android.content.res.AssetManager
import android.graphics.Bitmap

/**
 * Stand-in for libpag's PAGFile, a PAG animation (libpag reads and renders it through its native
 * library, which can't load on the JVM). The stand-in reads no animation: a file loaded from any
 * path is a composition that only holds the pictures laid into it ([replaceImage]), as large as its
 * first picture, with no length and no frames to play.
 */
class PAGFile private constructor() {
    private val images = sortedMapOf<Int, PAGImage>()

    /** The picture laid in at the lowest index, which views and surfaces show; null when none is. */
    val picture: Bitmap? get() = images.values.firstOrNull()?.bitmap

    fun replaceImage(index: Int, image: PAGImage?) {
        if (image == null) images.remove(index) else images[index] = image
    }

    fun width(): Int = picture?.width ?: 0

    fun height(): Int = picture?.height ?: 0

    /** In microseconds: the stand-in plays nothing, so 0. */
    fun duration(): Long = 0

    fun frameRate(): Float = 0f

    companion object {
        @JvmStatic
        fun Load(assets: AssetManager?, path: String?): PAGFile = PAGFile()

        @JvmStatic
        fun Load(path: String?): PAGFile = PAGFile()
    }
}
