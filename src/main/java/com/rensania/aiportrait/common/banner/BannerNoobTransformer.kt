/*
 * Scales banner pages between 70% and full size as they slide. It also moves each page's
 * horizontal pivot, so a shrinking page gets smaller toward the side nearest the centred page.
 */
package com.rensania.aiportrait.common.banner

import android.view.View
import com.youth.banner.transformer.BasePageTransformer

class BannerNoobTransformer : BasePageTransformer() {

    private val minScale = 0.7f

    override fun transformPage(view: View, position: Float) {
        val width: Int = view.width
        //垂直居中
        view.pivotY = (view.height / 2).toFloat()
        //水平居中
        view.pivotX = (width / 2).toFloat()
        when {
            position < -1 -> {
                //离开屏幕左侧的页面
                view.scaleX = minScale
                view.scaleY = minScale
                //全部靠右
                view.pivotX = width.toFloat()
            }
            position <= 1 -> {
                if (position < 0) {
                    // Scale rises linearly from 0.7 at -1 to 1 at 0. For example, -0.5 gives
                    // 0.5*0.3+0.7 = 0.85, and the pivot moves from the centre to the right edge,
                    // here to 0.75 of the width.
                    val scale = (1 + position) * (1 - minScale) + minScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = width * (0.5f + 0.5f * -position)
                } else {
                    val scale = (1 - position) * (1 - minScale) + minScale
                    view.scaleX = scale
                    view.scaleY = scale
                    // Mirror of the left case: at 0.5 the scale is 0.85 and the pivot is at 0.25
                    // of the width, reaching the left edge at 1.
                    view.pivotX = width * (1 - position) * 0.5f
                }
            }
            else -> {
                //离开屏幕右侧的页面
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }
        }
    }
}
