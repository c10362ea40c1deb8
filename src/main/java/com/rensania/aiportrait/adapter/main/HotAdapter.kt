/*
 * Binds a mixed list for a staggered grid. Type 0 entries show a section title spanning the full
 * width, and type 1 entries show a template preview tile sized from a third of the screen width
 * and the template's ratio. Tile images load through Glide into a custom target that clears the
 * view on reset, and tapping a tile stores its typeId before calling onItemClickListener.
 * itemWidth must be set by attachment before any tile binds.
 */
package com.rensania.aiportrait.adapter.main

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.databinding.ItemMainHotTemplateBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.DrawableTarget
import com.chad.library.adapter.base.entity.MultiItemEntity as MultiTypeEntity
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.transition.Transition
import unnamed.dp2px

class HotAdapter : BaseMultiItemQuickAdapter<MultiTypeEntity, BaseViewHolder>(null) {
    var onItemClickListener: ((Detail, Int) -> Unit)? = null
    var hideVipIcon = false

    init {
        //标题
        addItemType(0, R.layout.item_main_title)
        //图片项
        addItemType(1, R.layout.item_main_hot_template)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Skips the position lookup when the list is empty.
        if (data.size <= 0) return
        //标题独占一行
        if (data[holder.absoluteAdapterPosition].itemType == 0) {
            val layoutParams = holder.itemView.layoutParams
            // Full span only applies under a StaggeredGridLayoutManager; with other layout
            // managers titles keep their normal params.
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    var itemWidth: Int? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Three columns with four 11.5.dp2px() gaps: if the screen is 1080 and the gap is 34, each
        // tile is (1080 - 136) / 3 = 314 after integer division.
        this.itemWidth = (ScreenUtils.getScreenWidth() - 11.5.dp2px() * 4) / 3
    }

    override fun convert(holder: BaseViewHolder, item: MultiTypeEntity) {
        when (item.itemType) {
            // The casts assume type 0 entries are MutItemTitleEntity and type 1 entries are
            // MutItemDetailEntity; other types bind nothing.
            0 -> convertTitle(holder, item as MutItemTitleEntity)

            1 -> convertDetail(holder, item as MutItemDetailEntity)
        }
    }

    fun convertTitle(holder: BaseViewHolder, item: MutItemTitleEntity) {
        val tv = holder.getView<TextView>(R.id.title)
        tv.visibility = View.VISIBLE
        tv.text = item.title
    }

    fun convertDetail(holder: BaseViewHolder, item: MutItemDetailEntity) {
        // Throws if detail or its config is null; past this line detail is known to be non-null,
        // so later uses need no checks.
        val config = item.detail?.config!!
        val ratio = AiPhotoMapper.parsePreviewSize(config = config)
        val playerWidth = itemWidth!!
        // With width 314 and a ratio of (3, 2) the tile is 471 tall.
        val playerHeight = (playerWidth * (ratio.first.toFloat() / ratio.second)).toInt()
        val binding = ItemMainHotTemplateBinding.bind(holder.itemView)
        //手动计算 ImageFilterView 的高度
        binding.photo.layoutParams = binding.photo.layoutParams.apply {
            width = playerWidth
            height = playerHeight
        }
        //重置图片
        binding.photo.setImageDrawable(null)
        binding.vipIcon.isVisible = !hideVipIcon && item.detail.isVipTemp()
        //加载图片
        val previewUrl = item.detail.previewUrl
        "hot: 加载略缩图链接为${previewUrl}"
        Glide.with(context)
            .load(previewUrl)
            .override(playerWidth, playerHeight)
            .into(object : DrawableTarget<View, Drawable>(binding.photo) {
                override fun setResource(resource: Drawable?) {
                    binding.photo.setImageDrawable(null)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    binding.photo.setImageDrawable(resource)
                }

                override fun onResourceLoading(placeholder: Drawable?) {
                    super.onResourceLoading(placeholder)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Drops the drawable when Glide clears the request, so a recycled tile holds
                    // no released image.
                    binding.photo.setImageDrawable(null)
                }
            })

        holder.itemView.setOnClickListener {
            AppSettings.current.typeId = item.detail.typeId
            // absoluteAdapterPosition counts title rows too, so it is a position in the mixed
            // list, not among details.
            onItemClickListener?.invoke(item.detail, holder.absoluteAdapterPosition)
        }
    }

    @Keep
    data class MutItemTitleEntity(
        override val itemType: Int = 0,
        val title: String? = null
    ) : MultiTypeEntity

    @Keep
    data class MutItemDetailEntity(
        val detail: Detail?,
        override val itemType: Int = 0
    ) : MultiTypeEntity
}
