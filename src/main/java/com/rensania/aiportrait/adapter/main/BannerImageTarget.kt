/*
 * Receives Glide results for a banner image page and shows them in the holder's image view; a
 * failed load or a cleared request leaves that view with no image.
 */
package com.rensania.aiportrait.adapter.main

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import unnamed.DrawableTarget
import com.bumptech.glide.request.transition.Transition

class BannerImageTarget(private val holder: TopBannerAdapter.BannerImageViewHolder, view: ImageFilterView) : DrawableTarget<View, Drawable>(view) {
    /**
     * Any errorDrawable passed in is ignored; the view is simply emptied.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        holder.binding.image.setImageDrawable(null)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.binding.image.setImageDrawable(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        holder.binding.image.setImageDrawable(null)
    }
}
