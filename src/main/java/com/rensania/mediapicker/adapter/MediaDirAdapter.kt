/*
 * RecyclerView adapter that lists media folders. Each row shows a label, the folder's item count
 * and its first item's image, loaded with Glide and clipped to a rounded outline. Rows follow the
 * key order of the directories map, and a tap passes the row's key to onDirClick. Assigning
 * directories does not notify the adapter, so a refresh needs a separate notify call.
 */
package com.rensania.mediapicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rensania.mediapicker.R
import com.rensania.mediapicker.databinding.ItemMediaDirBinding
import com.bumptech.glide.Glide
import unnamed.MediaBean

class MediaDirAdapter : RecyclerView.Adapter<MediaDirAdapter.ViewHolder>() {

    /**
     * Keys are folder keys, or the special all-photos key handled in onBindViewHolder. Position i
     * shows the i-th key in the map's iteration order.
     */
    var directories: Map<String, List<MediaBean>> = mutableMapOf()

    var onDirClick: (String) -> Unit = MediaDirNoOpClick

    private fun onDirClicked(name: String, view: View) {
        onDirClick(name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMediaDirBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding.root)
    }

    fun setupOutline(binding: ItemMediaDirBinding) {
        binding.flItem.outlineProvider = MediaDirRoundOutline()
        binding.flItem.clipToOutline = true
    }

    override fun getItemCount(): Int {
        return directories.keys.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = ItemMediaDirBinding.bind(holder.itemView)

        setupOutline(binding)

        // The keys are copied to a list on every bind, so row positions rely on the map keeping a
        // stable iteration order.
        val key = directories.keys.toList()[position]

        binding.dirName.text = when (key) {
            // key of the all-photos entry
            "22b4c053-140c-4276-83f8-7aebf245f539" -> {
                holder.itemView.context.getString(R.string.all_photo)
            }
            else -> {
                key.split("/").let {
                    // Takes the second-to-last segment. For example, "/sdcard/DCIM/Camera/" splits
                    // into five parts ending in "", so "Camera" is shown. A key with no slash
                    // yields one part and is shown whole.
                    if (it.size >= 2) it[it.size - 2] else key
                }
            }
        }

        // A key missing from the map counts as 0 items.
        binding.photoNumber.text = (directories[key]?.size ?: 0).toString()

        // Loads the first item's path. A missing key gives a null model to Glide.
        Glide.with(binding.root.context)
            .asBitmap()
            .load(directories[key]?.get(0)?.mediaPath)
            .into(binding.itemImage)

        // The raw key, not the displayed label, is passed to the click handler.
        binding.root.setOnClickListener { onDirClicked(key, it) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
