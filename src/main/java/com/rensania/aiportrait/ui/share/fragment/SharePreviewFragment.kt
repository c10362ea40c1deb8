/*
 * Previews the exported result with a PAG view bound through the activity-scoped ShareViewModel
 * and an ExoPlayer that loops the encoded file on a TextureView once encoding succeeds.
 * onViewCreated builds the player, sizes the texture to the image at AppSettings.sharedImage, ties
 * the player to the view lifecycle, then starts observing the view model. The player field is
 * shared by these steps: playback and lifecycle calls do nothing while it is null, and it is
 * released and cleared when the view is destroyed.
 */
package com.rensania.aiportrait.ui.share.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSharePreviewBinding
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import com.rensania.aiportrait.viewmodel.share.ShareViewModel.ShareState
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.BitmapUtils
import android.util.Size

/**
 * 导出预览：使用 Media3 播放导出视频。
 */
class SharePreviewFragment : BaseFragmentVBind<FragmentSharePreviewBinding>() {
    /**
     * Scoped to the activity, so the share fragments read the same instance; if the fragment is
     * detached on first read, the lazy caches null for good.
     */
    private val viewModel: ShareViewModel? by lazy { activity?.let { ViewModelProvider(it)[ShareViewModel::class.java] } }

    private val pagPath by lazy { AppSettings.pagPath }
    /**
     * Image path whose pixel size sets the texture's aspect ratio; also passed to bindPag.
     */
    private val videoSize by lazy { AppSettings.sharedImage }

    /**
     * Built for each view in onViewCreated. Stays null if there is no context at that moment.
     */
    private var player: ExoPlayer? = null

    private fun observePlayerLifecycle() {
        // Attached to the view lifecycle, so each player built in onViewCreated is released with
        // its own view.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> player?.play()

                Lifecycle.Event.ON_PAUSE -> player?.pause()
                // Cleared after release so later calls through player?. skip the released
                // instance.
                Lifecycle.Event.ON_DESTROY -> { player?.release(); player = null }

                else -> Unit
            }
        })
    }

    private fun preparePlayback(path: String) {
        // No-op when no player was built; addMediaItem appends, so each call adds another item to
        // the playlist, and REPEAT_MODE_ONE loops the current one.
        player?.apply {
            this.repeatMode = Player.REPEAT_MODE_ONE
            this.setVideoTextureView(binding.texture)
            this.addMediaItem(MediaItem.fromUri(Uri.parse(path)))
            this.prepare()
            this.play()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = context?.let { ExoPlayer.Builder(it).build() }
        adjustTextureSize()
        observePlayerLifecycle()
        observeViewModel()
    }

    private fun adjustTextureSize() {
        val videoDimensions = BitmapUtils.getBitmapSizeByPath(videoSize)
        val container = binding.root
        
        // Width and height are only valid after a completed layout pass; otherwise the same
        // calculation is deferred to LayoutChangeListener.
        if (ViewCompat.isLaidOut(container) && !container.isLayoutRequested) {
            val containerSize = Size(container.width, container.height)
            val scale = AppUtils.calculateScale(containerSize, videoDimensions[0], videoDimensions[1])
            val textureParams = binding.texture.layoutParams

            // Both sides use one scale, so the aspect ratio is kept: scale 0.5 turns 1080x1920
            // into 540x960, with toInt truncating fractions.
            textureParams.width = (videoDimensions[0] * scale).toInt()
            textureParams.height = (videoDimensions[1] * scale).toInt()
            binding.texture.layoutParams = textureParams
        } else {
            container.addOnLayoutChangeListener(LayoutChangeListener(videoDimensions, this))
        }
    }

    private fun observeViewModel() {
        viewModel?.shareResult?.observe(viewLifecycleOwner) { 
            when (it.status) {
                ShareState.Status.ENCODING -> {
                    // 编码中显示进度
                    binding.progress.visibility = View.VISIBLE
                }
                ShareState.Status.SUCCESS -> {
                    // 编码完成隐藏进度 开始播放
                    binding.progress.visibility = View.GONE
                    preparePlayback(it.path)
                }
                ShareState.Status.ERROR -> {
                    binding.progress.visibility = View.GONE
                }
                else -> {}
            }
        }
        // Runs after the observer is registered and is skipped, like the observer, when the view
        // model is null.
        viewModel?.bindPag(binding.pagView, pagPath, videoSize)
    }
}
