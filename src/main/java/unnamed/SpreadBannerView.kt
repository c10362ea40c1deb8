package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ViewHomeSpreadBannerBinding

/**
 * A full-width home banner (view_home_spread_banner): a picture, or a silent looping video when
 * [type] is 2, under a description. Set the properties, then [clearPending] shows them; [reset]
 * frees the player when the view is recycled.
 */
class SpreadBannerView(context: Context) : FrameLayout(context) {
    private val binding = ViewHomeSpreadBannerBinding.inflate(LayoutInflater.from(context), this, true)

    /** Height over width. */
    var aspect: Float = 0f
    var click: (() -> Unit)? = null
    var description: CharSequence? = null
    /** The banner's format: 2 is a video, anything else a picture. */
    var type: Int? = null
    var url: CharSequence? = null

    fun clearPending() {
        ConstraintSet().apply {
            clone(binding.root)
            // "h,1:r" sets the height from the width; a zero aspect falls back to square.
            setDimensionRatio(R.id.container, "h,1:${if (aspect == 0f) 1f else aspect}")
            applyTo(binding.root)
        }
        binding.descriptionText.text = description
        binding.root.onClick { click?.invoke() }
        val link = url?.toString() ?: return
        if (type == 2) {
            binding.img.visibility = View.GONE
            binding.player.visibility = View.VISIBLE
            val player = binding.player.player as? ExoPlayer ?: ExoPlayer.Builder(context).build().also {
                binding.player.player = it
            }
            player.setMediaItem(MediaItem.fromUri(link))
            player.repeatMode = Player.REPEAT_MODE_ONE
            player.volume = 0f
            player.prepare()
            player.play()
        } else {
            binding.player.visibility = View.GONE
            binding.img.visibility = View.VISIBLE
            Glide.with(context).load(link).into(binding.img)
        }
    }

    fun reset() {
        binding.player.player?.release()
        binding.player.player = null
        Glide.with(context).clear(binding.img)
    }
}
