/*
 * Feeds a banner with one image view per page and loads each page's path with Glide. The Glide
 * target writes the result straight into that page's view. The views are built in code, fill the
 * banner in both directions and have rounded corners.
 */
package com.rensania.aiportrait.adapter.result

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import unnamed.AppUtils
import unnamed.PagePath as BannerItem
import unnamed.DrawableTarget
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.transition.Transition

class PhotoPageAdapter(list: List<BannerItem>) :
    BannerAdapter<BannerItem, PhotoPageAdapter.BannerViewHolder>(list) {
    private var itemWidth: Int? = null

    override fun onBindView(
        holder: BannerViewHolder,
        data: BannerItem,
        position: Int,
        size: Int
    ) {
        Glide.with(holder.imageView.context).load(data.path)
            .into(object : DrawableTarget<View, Drawable>(holder.imageView) {
                // A failed load leaves the page empty rather than showing an error image.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    holder.imageView.setImageDrawable(null)
                }

                // Clearing the view when a load starts keeps a recycled page from showing the
                // previous page's picture while the new one loads.
                override fun onLoadStarted(placeholder: Drawable?) {
                    holder.imageView.setImageDrawable(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The drawable is set directly, and the transition argument is not applied.
                    holder.imageView.setImageDrawable(resource)
                }
            })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With a 1080 px screen and dp2px(32) returning 96, this is 1080 - 96 = 984.
        itemWidth = ScreenUtils.getScreenWidth() - AppUtils.dp2px(32)
    }

    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int
    ): BannerViewHolder {
        val imageView = ImageFilterView(parent.context).apply {
            // setRound gives the corners a 12dp radius, converted to pixels.
            setRound(AppUtils.dp2px(12).toFloat())
            setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        return BannerViewHolder(imageView)
    }

    inner class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
