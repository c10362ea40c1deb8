package org.libpag

import android.graphics.Bitmap

/** Stand-in for libpag's PAGSurface: an offscreen picture that [PAGPlayer] draws on. */
class PAGSurface private constructor(internal val bitmap: Bitmap) {
    fun makeSnapshot(): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)

    fun release() = bitmap.recycle()

    companion object {
        @JvmStatic
        fun MakeOffscreen(width: Int, height: Int): PAGSurface =
            PAGSurface(Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
    }
}
