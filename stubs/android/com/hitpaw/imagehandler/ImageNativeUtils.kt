package com.hitpaw.imagehandler

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Stand-in for the native image library (com.hitpaw imagehandler, served by no registry) that the
 * edit screens' view models call. Each member does its plain pixel work with android.graphics on
 * the bitmaps and files it is given. A mask marks a pixel by its alpha times its brightness
 * (white strokes on a transparent or black ground); a mixed picture carries the picture in its
 * colours and the mask in its alpha, the masked part transparent, as the jobs upload it.
 */
class ImageNativeUtils private constructor() {

    companion object {
        private val instance = ImageNativeUtils()

        fun getInstance(): ImageNativeUtils = instance
    }

    /**
     * Writes to [outPath] a PNG of [src], its longer side brought down to [limit], whose alpha is
     * the inverse of [mask] (scaled to it): the masked part transparent. False when nothing is
     * masked or the file can't be written.
     */
    fun getMixSrcAndAlpha(src: Bitmap, mask: Bitmap, outPath: String, limit: Int): Boolean {
        val scale = minOf(1f, limit.toFloat() / maxOf(src.width, src.height))
        val picture = Bitmap.createScaledBitmap(src, maxOf(1, (src.width * scale).toInt()), maxOf(1, (src.height * scale).toInt()), true)
        val weights = weights(mask, picture.width, picture.height)
        if (weights.none { it > 0f }) return false
        return save(withAlpha(picture, weights), outPath)
    }

    /**
     * Puts the job's result back on the picture: the result at [resultPath] (scaled to the
     * picture at [srcPath]) where the mixed picture at [mixPath] is masked, the picture elsewhere,
     * blended by the mask's weight, written as PNG to [outPath]. [side], the workflow's mask
     * growth, is not applied. False when a file can't be read or written.
     */
    fun redrawPostProcessing(srcPath: String, mixPath: String, resultPath: String, outPath: String, side: Int): Boolean {
        val src = BitmapFactory.decodeFile(srcPath) ?: return false
        val mix = BitmapFactory.decodeFile(mixPath) ?: return false
        val result = BitmapFactory.decodeFile(resultPath) ?: return false
        val w = src.width
        val h = src.height
        val under = Bitmap.createScaledBitmap(result, w, h, true).pixels()
        val alpha = Bitmap.createScaledBitmap(mix, w, h, true).pixels()
        val out = src.pixels()
        for (i in out.indices) {
            val weight = 1f - (alpha[i] ushr 24) / 255f
            out[i] = blend(out[i], under[i], weight)
        }
        return save(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888), outPath)
    }

    private fun Bitmap.pixels(): IntArray = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }

    /** The mask's weight (0..1) at each pixel of a [w] x [h] picture. */
    private fun weights(mask: Bitmap, w: Int, h: Int): FloatArray =
        Bitmap.createScaledBitmap(mask, w, h, true).pixels().map { p ->
            val brightness = maxOf(p shr 16 and 0xff, p shr 8 and 0xff, p and 0xff)
            (p ushr 24) / 255f * brightness / 255f
        }.toFloatArray()

    /** [picture] with the masked part transparent. */
    private fun withAlpha(picture: Bitmap, weights: FloatArray): Bitmap {
        val pixels = picture.pixels()
        for (i in pixels.indices) {
            pixels[i] = (pixels[i] and 0xffffff) or ((255 - (weights[i] * 255).toInt()) shl 24)
        }
        return Bitmap.createBitmap(pixels, picture.width, picture.height, Bitmap.Config.ARGB_8888)
    }

    private fun blend(a: Int, b: Int, weight: Float): Int {
        fun channel(shift: Int) = ((a shr shift and 0xff) * (1 - weight) + (b shr shift and 0xff) * weight).toInt() shl shift
        return (0xff shl 24) or channel(16) or channel(8) or channel(0)
    }

    private fun save(bitmap: Bitmap, path: String): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
    }
}
