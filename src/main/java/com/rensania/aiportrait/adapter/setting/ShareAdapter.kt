/*
 * Binds a fixed list of share targets. Each row shows the item's icon and app name and runs that
 * item's onClick when tapped.
 */
package com.rensania.aiportrait.adapter.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.databinding.ItemShareBinding
import unnamed.ShareItem

class ShareAdapter(private val items: List<ShareItem>) : RecyclerView.Adapter<ShareAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemShareBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShareBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            ivIcon.setImageDrawable(item.icon)
            tvAppName.text = item.appName
            llShareItem.setOnClickListener {
                // The item is looked up by the position given at bind time, not by the holder's
                // current position.
                items[position].onClick()
            }
        }
    }

    override fun getItemCount() = items.size
}
