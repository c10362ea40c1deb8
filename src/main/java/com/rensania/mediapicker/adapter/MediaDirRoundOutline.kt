/*
 * Gives a view a rounded-rectangle outline that covers its full bounds with a 24 dp corner radius,
 * converted through DisplayUtils.dpToPx. It is used with clipToOutline to round the folder tiles.
 */
package com.rensania.mediapicker.adapter

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import unnamed.DisplayUtils

class MediaDirRoundOutline : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setRoundRect(
            Rect(0, 0, view!!.width, view.height),
            DisplayUtils.dpToPx(24f).toFloat()
        )
    }
}
