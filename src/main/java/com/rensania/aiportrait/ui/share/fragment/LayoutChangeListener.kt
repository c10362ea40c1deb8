/*
 * Resizes the preview texture once its container has been laid out, scaling the width and height
 * in sizes (index 0 and 1) to the container with AppUtils.calculateScale.
 */
package com.rensania.aiportrait.ui.share.fragment

import android.view.View
import android.view.View.OnLayoutChangeListener
import unnamed.AppUtils
import android.util.Size

class LayoutChangeListener(
    private val sizes: IntArray,
    private val fragment: SharePreviewFragment
) : OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Detached first so the resize runs only once, even though changing the texture's layout
        // params below requests another layout.
        v.removeOnLayoutChangeListener(this)
        val containerSize = Size(v.width, v.height)
        val scale = AppUtils.calculateScale(containerSize, sizes[0], sizes[1])
        
        val textureParams = fragment.binding.texture.layoutParams
        textureParams.width = (sizes[0] * scale).toInt()
        textureParams.height = (sizes[1] * scale).toInt()
        fragment.binding.texture.layoutParams = textureParams
    }
}
