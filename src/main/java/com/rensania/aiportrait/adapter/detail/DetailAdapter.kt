/*
 * Binds template preview tiles for a two-column list. Each tile is sized from the screen width and
 * the template's preview ratio, loads its image through Glide into a custom target, and reports
 * taps. itemWidth is set on attachment to a RecyclerView and must exist before convert runs.
 */
package com.rensania.aiportrait.adapter.detail

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemMainHotTemplateBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.DrawableTarget
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.transition.Transition
import unnamed.dp2px

class DetailAdapter(data: MutableList<Detail>) :
    BaseQuickAdapter<Detail, BaseViewHolder>(R.layout.item_main_hot_template, data) {

    private var onItemClickListener: ((Detail, Int) -> Unit)? = null

    /**
     * Read on every bind, so a change only affects rows bound afterwards.
     */
    var hideVipIcon = false


    fun setOnItemClickListener(block: ((Detail, Int) -> Unit)) {
        this.onItemClickListener = block
    }

    /**
     * Null until onAttachedToRecyclerView; convert dereferences it with !!, so binding before
     * attachment throws.
     */
    var itemWidth: Int? = null

    override fun convert(holder: BaseViewHolder, item: Detail) {
        val ratio = AiPhotoMapper.parsePreviewSize(config = item.config)
        val playerWidth = itemWidth!!
        // Height is width times first/second of the parsed ratio; with width 486 and a ratio of
        // (4, 3) the tile is 648 tall.
        val playerHeight = (playerWidth * (ratio.first.toFloat() / ratio.second)).toInt()
        val binding = ItemMainHotTemplateBinding.bind(holder.itemView)
        //手动计算 ImageFilterView 的高度
        binding.photo.layoutParams = binding.photo.layoutParams.apply {
            width = playerWidth
            height = playerHeight
        }
        //重置图片
        binding.photo.setImageDrawable(null)
        binding.vipIcon.visibility = if(hideVipIcon || !item.isVipTemp()) View.GONE else View.VISIBLE
        //加载图片
        Glide.with(context)
            .load(item.previewUrl)
            .override(playerWidth, playerHeight)
            .into(object : DrawableTarget<View, Drawable>(binding.photo) {
                override fun setResource(resource: Drawable?) {
                    binding.photo.setImageDrawable(null)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.photo.setImageDrawable(resource)
                }

                override fun onResourceLoading(placeholder: Drawable?) {
                    super.onResourceLoading(placeholder)
                }

                // Drops the drawable when Glide clears the request or reuses the view, so the row
                // holds no released image.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.photo.setImageDrawable(null)
                }
            })

        holder.itemView.setOnClickListener {
            // typeId is stored before the listener runs so the listener sees the tapped template's
            // type.
            AppSettings.current.typeId = item.typeId
            this.onItemClickListener?.invoke(item, holder.adapterPosition)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Two columns with three 12.dp2px() gaps: if the screen is 1080 and 12.dp2px() is 36, each
        // tile is (1080 - 108) / 2 = 486.
        this.itemWidth = (ScreenUtils.getScreenWidth() - 12.dp2px() * 3) / 2
    }

}
