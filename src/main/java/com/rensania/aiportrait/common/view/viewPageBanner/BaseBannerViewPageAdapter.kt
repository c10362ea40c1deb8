package com.rensania.aiportrait.common.view.viewPageBanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rensania.aiportrait.databinding.ViewPageBannerPhotoBinding
import com.rensania.aiportrait.databinding.ViewPageBannerVideoBinding

/**
 * Pages of a [ViewPageBanner]: an endless run of pages over [items] (subclasses map a position to
 * an item with position % item count), view type 2 a video page, any other type an image page.
 * A video page plays muted and loops; [ViewPageBanner] releases the players of the pages still
 * attached when its lifecycle ends.
 */
abstract class BaseBannerViewPageAdapter<T>(private val items: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val attachedHolders = mutableSetOf<RecyclerView.ViewHolder>()

    open fun getItems(): List<T> = items

    fun getAttachedHolders(): Set<RecyclerView.ViewHolder> = attachedHolders

    /** Endless while there are items, so the banner can page both ways from the middle. */
    override fun getItemCount(): Int = if (getItems().isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) {
            BannerVideoViewHolder(ViewPageBannerVideoBinding.inflate(inflater, parent, false))
        } else {
            BannerImageViewHolder(ViewPageBannerPhotoBinding.inflate(inflater, parent, false))
        }
    }

    /** Subclasses bind the item with the bind and play functions below. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        attachedHolders.add(holder)
        (holder as? BannerVideoViewHolder)?.getBinding()?.video?.player?.play()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        attachedHolders.remove(holder)
        (holder as? BannerVideoViewHolder)?.getBinding()?.video?.player?.pause()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BannerVideoViewHolder) {
            val view = holder.getBinding().video
            view.player?.release()
            view.player = null
        }
    }

    fun bindImage(holder: BannerImageViewHolder, resource: Int) {
        holder.getBinding().photo.setImageResource(resource)
    }

    fun bindImageUrl(holder: BannerImageViewHolder, url: String) {
        Glide.with(holder.itemView).load(url).into(holder.getBinding().photo)
    }

    /** Plays the raw video resource [resource] of the app. */
    fun bindVideo(holder: BannerVideoViewHolder, resource: Int) {
        playVideoUrl(holder, "android.resource://${holder.itemView.context.packageName}/$resource")
    }

    /** Plays [url] in the page's player, made on the page's first video. */
    fun playVideoUrl(holder: BannerVideoViewHolder, url: String) {
        val view = holder.getBinding().video
        val player = view.player ?: ExoPlayer.Builder(view.context).build().also {
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.volume = 0f
            view.useController = false
            view.player = it
        }
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.play()
    }

    class BannerImageViewHolder(private val binding: ViewPageBannerPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ViewPageBannerPhotoBinding = binding
    }

    class BannerVideoViewHolder(private val binding: ViewPageBannerVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun getBinding(): ViewPageBannerVideoBinding = binding
    }
}
