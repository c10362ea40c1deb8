package com.hitpaw.imagehandler

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Path
import com.hitpaw.imagehandler.bean.ObjremPreProcessingBean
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

    /** Object removal's preprocessing, one variant of the library: the same as [objremPreProcessingCpp]. */
    fun objremPreProcessingPy(image: Bitmap, mask: Bitmap, config: Bitmap.Config): ObjremPreProcessingBean? = cropAroundMask(image, mask, config)

    /**
     * Object removal's preprocessing: the part of [image] around the painted part of [mask] (scaled
     * to it), that painted part grown by half its size on each side within the picture, and the
     * mask's same part; null when nothing is painted.
     */
    fun objremPreProcessingCpp(image: Bitmap, mask: Bitmap, config: Bitmap.Config): ObjremPreProcessingBean? = cropAroundMask(image, mask, config)

    private fun cropAroundMask(image: Bitmap, mask: Bitmap, config: Bitmap.Config): ObjremPreProcessingBean? {
        val full = Bitmap.createScaledBitmap(mask, image.width, image.height, true)
        val painted = weights(full, image.width, image.height).withIndex().filter { it.value > 0f }.map { it.index }
        if (painted.isEmpty()) return null
        val left = painted.minOf { it % image.width }
        val right = painted.maxOf { it % image.width }
        val top = painted.first() / image.width
        val bottom = painted.last() / image.width
        val x = maxOf(0, left - (right - left + 1) / 2)
        val y = maxOf(0, top - (bottom - top + 1) / 2)
        val w = minOf(image.width, right + 1 + (right - left + 1) / 2) - x
        val h = minOf(image.height, bottom + 1 + (bottom - top + 1) / 2) - y
        return ObjremPreProcessingBean(
            Bitmap.createBitmap(image, x, y, w, h).copy(config, false), Bitmap.createBitmap(full, x, y, w, h),
            x, y, w, h, left, top, right - left + 1, bottom - top + 1
        )
    }

    /** The part [img] with the painted part of [mask] transparent, as the object removal uploads it. */
    fun objremPreProcessingMerge(img: Bitmap, mask: Bitmap?, config: Bitmap.Config): Bitmap? =
        mask?.let { withAlpha(img.copy(config, false), weights(it, img.width, img.height)) }

    /**
     * Puts the job's [result] for the part at ([x], [y], [w], [h]) back on [origin]: the result
     * (scaled to that part) where [mask] (the part's mask) is painted, within the painted part at
     * ([xMask], [yMask], [wMask], [hMask]); the origin everywhere else.
     */
    fun objremAfterProcessing(
        origin: Bitmap, result: Bitmap, mask: Bitmap, config: Bitmap.Config,
        x: Int, y: Int, w: Int, h: Int, xMask: Int, yMask: Int, wMask: Int, hMask: Int,
    ): Bitmap? {
        val out = origin.copy(config, true)
        val part = Bitmap.createScaledBitmap(result, w, h, true)
        val weights = weights(mask, w, h)
        for (py in yMask until yMask + hMask) {
            for (px in xMask until xMask + wMask) {
                val weight = weights[(py - y) * w + (px - x)]
                if (weight > 0f) out.setPixel(px, py, blend(origin.getPixel(px, py), part.getPixel(px - x, py - y), weight))
            }
        }
        return out
    }

    /**
     * The thumbnail of a detected object: the part of [origin] within [rect] (left, top, right,
     * bottom), transparent where [mask] (of the origin's size) is not painted.
     */
    fun getEdgeBitmapByCv(origin: Bitmap, mask: Bitmap, rect: IntArray): Bitmap {
        val left = rect[0].coerceIn(0, origin.width - 1)
        val top = rect[1].coerceIn(0, origin.height - 1)
        val w = (rect[2].coerceAtMost(origin.width) - left).coerceAtLeast(1)
        val h = (rect[3].coerceAtMost(origin.height) - top).coerceAtLeast(1)
        val weights = weights(Bitmap.createBitmap(Bitmap.createScaledBitmap(mask, origin.width, origin.height, true), left, top, w, h), w, h)
        return withAlpha(Bitmap.createBitmap(origin, left, top, w, h), FloatArray(weights.size) { 1f - weights[it] })
    }

    /**
     * The outline of the painted part of [mask]: one rectangle a run of painted pixels in a row;
     * its centroid goes into [centroid] (x, y).
     */
    fun getEdgePathByCv(mask: Bitmap, centroid: IntArray): Path {
        val weights = weights(mask, mask.width, mask.height)
        val path = Path()
        var sumX = 0L
        var sumY = 0L
        var count = 0
        for (y in 0 until mask.height) {
            var start = -1
            for (x in 0..mask.width) {
                val painted = x < mask.width && weights[y * mask.width + x] > 0.5f
                if (painted) {
                    if (start < 0) start = x
                    sumX += x
                    sumY += y
                    count++
                } else if (start >= 0) {
                    path.addRect(start.toFloat(), y.toFloat(), x.toFloat(), y + 1f, Path.Direction.CW)
                    start = -1
                }
            }
        }
        if (count > 0) {
            centroid[0] = (sumX / count).toInt()
            centroid[1] = (sumY / count).toInt()
        }
        return path
    }

    /** [bitmap] in grey: each pixel its luma, opaque. */
    fun getRgba2GrayByCv(bitmap: Bitmap): Bitmap {
        val pixels = bitmap.pixels()
        for (i in pixels.indices) {
            val p = pixels[i]
            val luma = ((p shr 16 and 0xff) * 299 + (p shr 8 and 0xff) * 587 + (p and 0xff) * 114) / 1000
            pixels[i] = (0xff shl 24) or (luma shl 16) or (luma shl 8) or luma
        }
        return Bitmap.createBitmap(pixels, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * The picture at [path] blurred over about [radius] pixels: brought down to one pixel per
     * radius and back up with filtering. Null when the file can't be read.
     */
    fun nativeGaussianBlur(path: String, radius: Int): Bitmap? {
        val src = BitmapFactory.decodeFile(path) ?: return null
        val step = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(src, maxOf(1, src.width / step), maxOf(1, src.height / step), true)
        return Bitmap.createScaledBitmap(small, src.width, src.height, true)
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
