/*
 * RecyclerView adapter for the media grid. Each bind loads the item's image with Glide and shows
 * the name label only for SAMPLE items. NO_PERMISSION items get a panel with a settings button,
 * and every item gets a tap handler chosen by its media type. Item taps and take-photo taps share
 * one 1-second debounce window; settings taps are not debounced. The attached RecyclerView is kept
 * so its context can be used for string lookups, and MediaPickerDiffCallback compares an old and a
 * new list for DiffUtil.
 */
package com.rensania.mediapicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rensania.mediapicker.R
import com.rensania.mediapicker.databinding.ItemMediaBinding
import com.bumptech.glide.Glide
import unnamed.MediaBean
import unnamed.MediaType

class MediaPickerAdapter : RecyclerView.Adapter<MediaPickerAdapter.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and null before that. While it is null, the no-permission
     * text lookup is skipped.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Assigning this list does not notify the adapter.
     */
    var mediaList: List<MediaBean> = emptyList()

    /**
     * Every callback defaults to a no-op object, so taps do nothing until a caller assigns a
     * handler.
     */
    var onTakePhotoClick: () -> Unit = MediaPickerNoOpTakePhotoAction
    var onChangeSettingClick: () -> Unit = MediaPickerNoOpChangeSettingAction

    var onItemClick: (MediaBean) -> Unit = MediaPickerNoOpItemClick

    private fun onChangeSettingClicked(view: View) {
        onChangeSettingClick()
    }

    /**
     * Time in epoch milliseconds of the last accepted debounced tap. Item and take-photo taps
     * share it, so one of them blocks the other for a second.
     */
    private var lastClickTime: Long = 0

    private fun onMediaClicked(mediaBean: MediaBean, view: View) {
        debounceClick {
            onItemClick(mediaBean)
        }
    }

    private fun onTakePhotoClicked(view: View) {
        debounceClick {
            onTakePhotoClick()
        }
    }

    fun setupOutline(binding: ItemMediaBinding) {
        binding.apply {
            flItem.outlineProvider = MediaPickerRoundOutline()
            flItem.clipToOutline = true
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = ItemMediaBinding.bind(holder.itemView)

        val media = mediaList[position]
        // Both branches set visibility because a recycled view keeps whatever visibility it had
        // for its previous item.
        if (media.mediaType == MediaType.SAMPLE) {
            binding.name.visibility = View.VISIBLE
        } else {
            binding.name.visibility = View.GONE
        }

        // Reapplies the 12 dp rounded clip on every bind.
        setupOutline(binding)

        // 本地媒体图加载
        Glide.with(binding.root.context)
            .load(media.mediaPath)
            .into(binding.itemImage)

        // The permission panel is bound before the click listener. The two calls touch separate
        // views, so their order has no effect.
        bindPermissionState(media, binding)

        bindClickListener(media, binding)
    }

    fun bindPermissionState(media: MediaBean, binding: ItemMediaBinding) {
        when (media.mediaType) {

            MediaType.NO_PERMISSION -> {
                // The text uses the list's context. If the adapter is not attached, the label
                // keeps its previous text.
                recyclerView?.context?.getString(R.string.prompt_describe_03)
                    ?.let {
                        binding.incNoPermission.tvNoPermission.text = String.format(
                            it, recyclerView?.context?.getString(R.string.app_name) ?: ""
                        )
                    }
                binding.incNoPermission.root.visibility = View.VISIBLE
                binding.incNoPermission.changeSetting.setOnClickListener { view -> onChangeSettingClicked(view) }
            }

            else -> {
                binding.incNoPermission.root.visibility = View.GONE
                // A no-op listener replaces any settings listener left on a recycled row from a
                // NO_PERMISSION item.
                binding.incNoPermission.changeSetting.setOnClickListener { view -> ignoreChangeSettingClick(view) }
            }
        }
    }

    fun bindClickListener(media: MediaBean, binding: ItemMediaBinding) {
        // Every type gets a listener, and types other than these fall to a no-op, so a recycled
        // row never keeps its previous item's action.
        when (media.mediaType) {
            MediaType.IMAGE, MediaType.VIDEO, MediaType.SAMPLE -> {
                binding.flItem.setOnClickListener { view -> onMediaClicked(media, view) }
            }
            MediaType.TAKE_PHOTO -> {
                binding.flItem.setOnClickListener { view -> onTakePhotoClicked(view) }
            }
            else -> binding.flItem.setOnClickListener { view -> ignoreClick(view) }
        }
    }

    private fun ignoreClick(view: View) = Unit
    private fun ignoreChangeSettingClick(view: View) = Unit

    /**
     * Runs block only if more than 1000 ms have passed since the last accepted run. For example,
     * with a last run at 5000, a tap at 5800 is dropped and a tap at 6001 runs and becomes the new
     * reference. Dropped taps do not move the window.
     */
    fun debounceClick(block: () -> Unit) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > 1_000L) {
            lastClickTime = currentTimeMillis
            block()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates without a parent, so the RecyclerView does not supply the root's layout params.
        val binding = ItemMediaBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Compares two MediaBean lists by position for DiffUtil. Identity uses MediaBean equality, and
     * contents are checked field by field.
     */
    class MediaPickerDiffCallback(
        val old: List<MediaBean>,
        val new: List<MediaBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return old.size
        }

        override fun getNewListSize(): Int {
            return new.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items count as the same only when the beans are equal under MediaBean's equals.
            return old[oldItemPosition] == new[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            val mediaTypeContent =
                old[oldItemPosition].mediaType == new[newItemPosition].mediaType

            val mediaPathContent =
                old[oldItemPosition].mediaPath == new[newItemPosition].mediaPath

            val dateAddedContent =
                old[oldItemPosition].dateAdded == new[newItemPosition].dateAdded

            val tagContent =
                old[oldItemPosition].tag == new[newItemPosition].tag

            val folderNameContent =
                old[oldItemPosition].folderName == new[newItemPosition].folderName

            // All five fields must be equal. Any other MediaBean fields are not compared here.
            return mediaTypeContent
                    && mediaPathContent
                    && dateAddedContent
                    && tagContent
                    && folderNameContent
        }
    }
}
