/*
 * Shows seed results as a grid of square thumbnails whose look depends on each Detail's seedState.
 * onAttachedToRecyclerView fixes the cell size from the screen width. convert and bindSeedState
 * read that size with !!, so the adapter must be attached before any row is bound. convert sizes
 * the photo and blur overlay and hands visibility and image loading to bindSeedState. It sends
 * both row taps and the item's JobHandle observer to the onItemClick callback.
 */
package com.rensania.aiportrait.adapter.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemSeedBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AppUtils
import unnamed.JobHandle
import com.blankj.utilcode.util.ScreenUtils
import kotlin.Function3 as TriFunction

/**
 * 种子结果Adapter
 * 支持多种状态显示
 *
 * @param data 结果数据列表
 */
class SeedAdapter(data: MutableList<Detail>) : BaseQuickAdapter<Detail, BaseViewHolder>(R.layout.item_seed, data) {

    companion object

    var displayCount: Int? = null

    /** 列表项宽度 */
    private var itemWidth: Int? = null

    /** 列表项高度 */
    private var itemHeight: Int? = null

    /** 为true时不显示VIP图标 */
    var showVip: Boolean = false

    /**
     * 列表项点击回调
     * @param detail 项数据
     * @param position 项位置
     * @param binding 视图绑定实例
     */
    var onItemClick: TriFunction<Detail, Int, ItemSeedBinding, Unit>? = null

    /**
     * 绘制列表项
     * @param holder ViewHolder
     * @param item 项数据
     */
    override fun convert(holder: BaseViewHolder, item: Detail) {
        val binding = ItemSeedBinding.bind(holder.itemView)
        binding.photo.layoutParams.let {
            it.height = itemHeight!!
            it.width = itemWidth!!
        }
        binding.shapeBlur.layoutParams.let {
            it.height = itemHeight!!
            it.width = itemWidth!!
        }
        // Assigning the changed params back makes the overlay request a new layout with its new
        // size.
        binding.shapeBlur.setLayoutParams(binding.shapeBlur.layoutParams)
        bindSeedState(item, binding)
        holder.itemView.setOnClickListener { onItemClick?.invoke(item, holder.absoluteAdapterPosition, binding) }
        // A new handle is made on every bind and stored on item.click, replacing the earlier one.
        // Whatever triggers its observer therefore reaches onItemClick with the position and
        // binding of the latest bind.
        val jobHandle = JobHandle(false)
        jobHandle.observe {
            onItemClick?.invoke(item, holder.absoluteAdapterPosition, binding)
        }
        item.click = jobHandle
    }

    /**
     * 附加到视图
     * @param recyclerView RecyclerView
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Five equal columns fill the screen width after six 12dp gaps. For example, a 1080px
        // screen at density 3 gives 1080 - 36*6 = 864, so each cell is 864/5 = 172px wide. The
        // height is set to the same value to keep cells square.
        val recyclerViewWidth = ScreenUtils.getScreenWidth() - AppUtils.dp2px(12) * 6
        itemWidth = (recyclerViewWidth / 5f).toInt()
        itemHeight = itemWidth
    }

    /**
     * 设置状态
     * @param item 项数据
     * @param bind 视图绑定实例
     */
    fun bindSeedState(item: Detail, bind: ItemSeedBinding) {
        // Value 1 shows previewUrl under the blur overlay, and 2 adds an indeterminate spinner to
        // that. Values 0 and 3 show path, which must then be non-null, with no overlay. Value 4
        // shows the overlay and retry without loading an image. Any other value leaves every
        // visibility as it was.
        when (item.seedState) {
            4 -> {
                bind.circularProgressBar.visibility = View.GONE
                bind.shapeBlur.visibility = View.VISIBLE
                bind.retry.visibility = View.VISIBLE
            }

            1 -> {
                bind.circularProgressBar.visibility = View.GONE
                bind.retry.visibility = View.GONE
                bind.shapeBlur.visibility = View.VISIBLE
                bind.photo.tag = item.previewUrl
                bind.photo.loadImage(item.previewUrl, itemWidth!!, itemHeight!!)
            }

            2 -> {
                bind.shapeBlur.visibility = View.VISIBLE
                bind.retry.visibility = View.GONE
                bind.circularProgressBar.indeterminateMode = true
                bind.circularProgressBar.visibility = View.VISIBLE
                bind.photo.tag = item.previewUrl
                bind.photo.loadImage(item.previewUrl, itemWidth!!, itemHeight!!)
            }

            0 -> {
                bind.shapeBlur.visibility = View.GONE
                bind.circularProgressBar.visibility = View.GONE
                bind.retry.visibility = View.GONE
                bind.photo.tag = item.path
                bind.photo.loadImage(item.path!!, itemWidth!!, itemHeight!!)
            }

            3 -> {
                bind.circularProgressBar.visibility = View.GONE
                bind.shapeBlur.visibility = View.GONE
                bind.retry.visibility = View.GONE
                bind.photo.tag = item.path
                bind.photo.loadImage(item.path!!, itemWidth!!, itemHeight!!)
            }
        }
        if (!showVip && item.seedState != 0) {
            bind.vipIcon.visibility = View.VISIBLE
        } else {
            bind.vipIcon.visibility = View.GONE
        }
        // Both branches assign currentBg, so a recycled view does not keep another item's
        // selection highlight.
        if (item.seedIsSelect) {
            bind.photo.currentBg = true
        } else {
            bind.photo.currentBg = false
        }
    }
}
