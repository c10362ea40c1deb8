package org.libpag

import android.graphics.Bitmap

/** Stand-in for libpag's PAGImage: a picture to lay into a [PAGFile]. */
class PAGImage private constructor(val bitmap: Bitmap) {
    companion object {
        /** Null when there is no bitmap, as libpag answers. */
        @JvmStatic
        fun FromBitmap(bitmap: Bitmap?): PAGImage? = bitmap?.let { PAGImage(it) }
    }
}
