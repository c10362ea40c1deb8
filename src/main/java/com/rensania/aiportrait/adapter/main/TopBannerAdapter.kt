/*
 * Feeds a looping banner carousel with one page per MainBannerMaterialItem, picking an image or a
 * video layout from each item's bg_type. Page width comes from the screen when the adapter is
 * attached, and page height from the item's bg_scale ratio, so attachment must come before any
 * bind. Images are fetched with Glide from a fixed base URL plus bg_url. Videos play muted and
 * looped in an ExoPlayer that reads through a shared media cache. Each video holder keeps its
 * player across binds, pauses and resumes it as the page leaves and enters the window, and
 * releases it on recycling.
 */
package com.rensania.aiportrait.adapter.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ViewBannerImageBinding
import com.rensania.aiportrait.databinding.ViewBannerVideoBinding
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import unnamed.AppUtils
import unnamed.MediaCacheHolder as CacheHolder
import com.blankj.utilcode.util.ScreenUtils
import unnamed.applyCorners

class TopBannerAdapter(list: List<MainBannerMaterialItem>) : BannerAdapter<MainBannerMaterialItem, RecyclerView.ViewHolder>(list) {
    /**
     * Screen width less 32dp, in pixels; null until onAttachedToRecyclerView, and onBindView
     * dereferences it with !!.
     */
    private var bannerWidth: Int? = null
    /**
     * 16dp in pixels, computed once and given to applyCorners on the root of every page this
     * adapter creates.
     */
    private val cornerRadius = AppUtils.dp2px(16).toFloat()
    /**
     * Gets the item bound to a page when that page is tapped; while null, taps do nothing.
     */
    var onItemClick: ((MainBannerMaterialItem) -> Unit)? = null

    inner class BannerImageViewHolder(val binding: ViewBannerImageBinding) : RecyclerView.ViewHolder(binding.root)

    inner class BannerVideoHolder(val binding: ViewBannerVideoBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Maps positions as for a carousel with one extra page at each end: 0 is the last item,
     * 1..size is index position-1, and anything past size is the first item. With 3 items,
     * positions 0..4 give indexes 2, 0, 1, 2, 0. A null bg_type throws.
     */
    override fun getItemViewType(position: Int): Int {
        val itemType: Int
        if (0 == position) {
            itemType = getData(mDatas.size - 1).bg_type!!
        } else if (position > mDatas.size) {
            itemType = getData(0).bg_type!!
        } else if (position == mDatas.size) {
            itemType = getData(mDatas.size - 1).bg_type!!
        } else {
            itemType = getData(position - 1).bg_type!!
        }
        return itemType
    }

    /**
     * Only type 2 yields a video holder; every other value yields an image holder, which keeps the
     * casts in onBindView valid. The binding is inflated without a parent, so match-parent params
     * are set on its root here.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, )
        when (viewType) {
            1 -> {
                return BannerImageViewHolder(
                    ViewBannerImageBinding.inflate(LayoutInflater.from(parent.context)).apply {
                        root.layoutParams = layoutParams
                        root.applyCorners(cornerRadius)
                    }
                )
            }
            2 -> {
                return BannerVideoHolder(
                    ViewBannerVideoBinding.inflate(LayoutInflater.from(parent.context)).apply {
                        root.layoutParams = layoutParams
                        root.applyCorners(cornerRadius)
                    }
                )
            }
            3 -> {
                return BannerImageViewHolder(
                    ViewBannerImageBinding.inflate(LayoutInflater.from(parent.context)).apply {
                        root.layoutParams = layoutParams
                        root.applyCorners(cornerRadius)
                    }
                )
            }
            else -> {
                return BannerImageViewHolder(
                    ViewBannerImageBinding.inflate(LayoutInflater.from(parent.context)).apply {
                        root.layoutParams = layoutParams
                        root.applyCorners(cornerRadius)
                    }
                )
            }
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: MainBannerMaterialItem, position: Int, pageSize: Int) {
        // This is bannerWidth scaled by bg_scale[1] / bg_scale[0]. bannerWidth is only set in
        // onAttachedToRecyclerView, so binding before attachment throws.
        val height = bannerWidth!! * data.bg_scale!![1] / data.bg_scale!![0]
        val bottomText = holder.itemView.context.getString(R.string.try_it)
        // Every page takes its headline from its own item's title in the current language. It is
        // empty when that title or translation is missing.
        val tipsOne = data.title?.translate?.getTransByLanguage(BaseActivityVBind.currentLocale) ?: ""
        // Types 1 and 3 share the image layout but load differently: 1 goes through
        // BannerImageTarget, 3 hands the view straight to Glide. Any other type gets no text or
        // media, only the click listener.
        when (holder.itemViewType) {
            1 -> {
                (holder as BannerImageViewHolder).apply {
                    binding.tipsOne.text = tipsOne
                    binding.tipsBt.text = bottomText
                    loadImage(this, data, bannerWidth!!, height)
                }
            }
            2 -> {
                (holder as BannerVideoHolder).apply {
                    binding.tipsOne.text = tipsOne
                    binding.tipsBt.text = bottomText
                    loadVideo(this, data, bannerWidth!!, height)
                }
            }
            3 -> {
                (holder as BannerImageViewHolder).apply {
                    binding.tipsOne.text = tipsOne
                    binding.tipsBt.text = bottomText
                    bindImage(this, data, bannerWidth!!, height)
                }
            }
        }
        // Set again on every bind so a reused view reports the item it now shows.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(data)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If dp2px(32) returns 96, a 1080-pixel-wide screen gives 984.
        bannerWidth = ScreenUtils.getScreenWidth() - AppUtils.dp2px(32)
    }

    /**
     * Glide loads straight into the ImageFilterView, with the request sized to width by height
     * through override.
     */
    fun bindImage(holder: BannerImageViewHolder, item: MainBannerMaterialItem, width: Int, height: Int) {
        Glide.with(holder.binding.image.context)
            .load("https://media.example/" + item.bg_url)
            .override(width, height)
            .into(holder.binding.image)
    }

    /**
     * Same request as bindImage, but the result reaches the view through BannerImageTarget.
     */
    fun loadImage(holder: BannerImageViewHolder, item: MainBannerMaterialItem, width: Int, height: Int) {
        Glide.with(holder.binding.root.context)
            .load("https://media.example/" + item.bg_url)
            .override(width, height)
            .into(BannerImageTarget(holder, holder.binding.image))
    }

    @OptIn(UnstableApi::class)
    fun loadVideo(holder: BannerVideoHolder, item: MainBannerMaterialItem, width: Int, height: Int) {
        holder.binding.playVideo.apply {
            // A view gets a player only once. Later binds keep the existing player and switch it to
            // the bound item's media source.
            val mediaItem = MediaItem.fromUri("https://media.example/"+ item.bg_url)

            // Reads go through CacheHolder.cache() and fall back to DefaultDataSource, so a video
            // fetched once can replay from the cache.
            val cacheDataSourceFactory: CacheDataSource.Factory = CacheDataSource.Factory()
                .setCache(CacheHolder.cache())
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
            // 创建媒体源
            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)
            // First bind of this view, or first since onViewRecycled released its player: build
            // one that repeats the single item with volume 0.
            if (player == null) {
                val player = ExoPlayer.Builder(context).build()

                player.setMediaSource(mediaSource)
                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                    }
                })
                this.player = player
                this.player?.repeatMode = Player.REPEAT_MODE_ONE
                this.player?.volume = 0.0f
                this.player?.prepare()
                this.player?.play()
            } else if (player?.currentMediaItem != mediaItem) {
                (player as? ExoPlayer)?.setMediaSource(mediaSource)
                player?.prepare()
                player?.play()
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Releasing and nulling the player makes the next loadVideo on this view build a fresh
        // one.
        if (holder is BannerVideoHolder) {
            holder.binding.playVideo.player?.release()
            holder.binding.playVideo.player = null
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerVideoHolder) {
            // Resumes playback that onViewDetachedFromWindow paused once the page returns to the
            // window.
            holder.binding.playVideo.player?.play()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BannerVideoHolder) {
            // Only pauses, so the player and its position survive for the resume; the player is
            // freed only in onViewRecycled.
            holder.binding.playVideo.player?.pause()
        }
    }

    companion object

}
