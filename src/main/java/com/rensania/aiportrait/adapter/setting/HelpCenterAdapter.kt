/*
 * Lists help-center entries by name and runs each entry's own onClick action when its row is
 * tapped. The given list is copied into a mutable list for the base adapter.
 */
package com.rensania.aiportrait.adapter.setting

import android.widget.TextView
import com.rensania.aiportrait.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.SettingItemModel

class HelpCenterAdapter(data: List<SettingItemModel>) :
    BaseQuickAdapter<SettingItemModel, BaseViewHolder>(R.layout.item_help_center, data.toMutableList()) {
    override fun convert(
        holder: BaseViewHolder,
        item: SettingItemModel
    ) {
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        tv_name.text = item.name
        holder.itemView.setOnClickListener {
            item.onClick.invoke()
        }
    }
}
