/*
 * Shows one template image in a frame whose height follows a given aspect, with an optional VIP
 * badge and a tap callback. Callers set the public fields first and then call postBindSetup, which
 * applies them all at once.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemMainTemplateBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 媒体项视图
 */
class MediaItemView(
    context: Context
) : FrameLayout(context) {
    open val binding = ItemMainTemplateBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    open var requestOptions: RequestOptions = RequestOptions().centerCrop()
    open var aspect = 1f
    open var mediaUrl = ""
    /**
     * Defaults to a shared no-op, so a tap does nothing until a callback is set; null also leads
     * to nothing.
     */
    open var click: (() -> Unit)? = EmptyClickAction
    open var showVipIcon= false

    /**
     * Must run after the fields are set, because changes made later are not applied until it runs
     * again.
     */
    fun postBindSetup() {
        StringBuilder().append("postBindSetup: 宽高比为").append(aspect)
        // Zero becomes 1 for a square; with aspect 1.5, the ratio "h,1:1.5" makes the photo's
        // height 1.5 times its width.
        val imageRatio = if (aspect == 0.0f) 1f else aspect
        ConstraintSet().apply {
            this.clone(binding.root)
            this.setDimensionRatio(R.id.photo, "h,1:${imageRatio}")
            this.applyTo(binding.root)
        }
        if (showVipIcon) binding.vipIcon.visibility = View.VISIBLE
        else binding.vipIcon.visibility = View.GONE
        binding.root.onClick { click?.invoke() }
        // Loads with centerCrop unless requestOptions was replaced before this call.
        Glide.with(context).load(mediaUrl).apply(requestOptions).into(binding.photo)
    }

}
