package com.rensania.aiportrait.adapter.setting

import android.widget.ImageView
import android.widget.TextView
import com.rensania.aiportrait.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.SettingItemModel

class SettingItemAdapter(data: List<SettingItemModel>) :
    BaseQuickAdapter<SettingItemModel, BaseViewHolder>(R.layout.item_setting, data.toMutableList()) {
    override fun convert(
        holder: BaseViewHolder,
        item: SettingItemModel
    ) {
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        tv_name.text = item.name
        // A null icon clears the ImageView, so a recycled row does not keep an earlier row's
        // icon.
        val iv_icon = holder.getView<ImageView>(R.id.iv_icon)
        item.icon?.let {
            iv_icon.setImageResource(it)
        } ?: iv_icon.setImageDrawable(null)
    }
}
