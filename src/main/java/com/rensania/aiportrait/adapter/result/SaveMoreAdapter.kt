/*
 * Lists selectable material previews sized so that three and a half cards fit across the screen
 * width. Each bind applies the card size, loads the preview and shows the selection state. It also
 * connects both a tap listener and a new JobHandle stored on the item to one click callback, which
 * receives the item and its current adapter position.
 */
package com.rensania.aiportrait.adapter.result

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemSaveMoreBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AppUtils
import unnamed.JobHandle
import com.blankj.utilcode.util.ScreenUtils

class SaveMoreAdapter(data: MutableList<Detail>) :
    BaseQuickAdapter<Detail, BaseViewHolder>(R.layout.item_save_more, data) {
    private var itemWidth: Int? = null
    private var itemHeight: Int? = null
    private var itemClickListener: ((Detail, Int) -> Unit)? = null
    /**
     * Read only during binding; after changing it the caller must refresh the rows so that visible
     * icons update.
     */
    private var vipHidden = false

    fun setVipHidden(hidden: Boolean) {
        vipHidden = hidden
    }

    fun isVipHidden(): Boolean = vipHidden

    override fun convert(holder: BaseViewHolder, item: Detail) {
        val item_home_imagesBind = ItemSaveMoreBinding.bind(holder.itemView)
        item_home_imagesBind.vipIcon.visibility = if (vipHidden) View.GONE else View.VISIBLE
        val photoParams = item_home_imagesBind.photo.layoutParams
        photoParams.height = itemHeight!!
        photoParams.width = itemWidth!!
        item_home_imagesBind.photo.layoutParams = photoParams
        item_home_imagesBind.photo.tag = item.previewUrl
        item_home_imagesBind.photo.loadImage(item.previewUrl, itemWidth!!, itemHeight!!)
        item_home_imagesBind.photo.currentBg = item.isSelect
        Log.e("TAG", "convert: " + item.isSelect)
        Log.e("TAG", "convert: " + holder.adapterPosition)
        // A selected item keeps select hidden even though it is resized. An unselected item shows
        // it only when it has seed paths, at two thirds of the card width: 267 - 89 = 178 px for a
        // 267 px card.
        if (item.isSelect) {
            item_home_imagesBind.select.setWidth(itemWidth!! - AppUtils.dp2px(2) * 4)
            item_home_imagesBind.select.visibility = View.GONE
        } else {
            item_home_imagesBind.select.visibility = View.GONE
            if (item.seedPathList.isEmpty().not()) {
                item_home_imagesBind.select.setWidth(itemWidth!! - itemWidth!! / 3)
                item_home_imagesBind.select.visibility = View.VISIBLE
            } else {
                item_home_imagesBind.select.visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it reflects moves since binding and is -1
            // once the row is removed.
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
        // Changes of the item's click handle are forwarded to the item listener
        val clickHandle = JobHandle(false)
        clickHandle.observe {
            itemClickListener?.invoke(item, holder.adapterPosition)
        }
        // Each bind replaces the item's handle with a new one that starts at false.
        item.click = clickHandle
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With a 1080 px screen and dp2px(12) returning 36, width is (1080 - 144) / 3.5, truncated
        // to 267, and height is 267 * 1.22, truncated to 325.
        itemWidth = ((ScreenUtils.getScreenWidth() - AppUtils.dp2px(12) * 4) / 3.5f).toInt()
        itemHeight = (itemWidth!! * 1.22).toInt()
    }

    fun setOnItemClickListener(block: (Detail, Int) -> Unit) {
        itemClickListener = block
    }
}
