package org.libpag

import android.graphics.Canvas
import android.graphics.Rect

/**
 * Stand-in for libpag's PAGPlayer, which renders a composition's frames onto a surface. It plays
 * nothing: each flush draws the composition's picture over the whole surface, whatever the
 * progress.
 */
class PAGPlayer {
    private var composition: PAGFile? = null
    private var surface: PAGSurface? = null

    fun setComposition(composition: PAGFile?) {
        this.composition = composition
    }

    fun setSurface(surface: PAGSurface?) {
        this.surface = surface
    }

    fun prepare() = Unit

    fun setProgress(progress: Double) = Unit

    /** True when a picture was drawn. */
    fun flush(): Boolean {
        val picture = composition?.picture ?: return false
        val target = surface?.bitmap ?: return false
        Canvas(target).drawBitmap(picture, null, Rect(0, 0, target.width, target.height), null)
        return true
    }

    fun release() {
        composition = null
        surface = null
    }
}
