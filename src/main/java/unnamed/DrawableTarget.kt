package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.ViewTarget

/**
 * A Glide target for any view. Subclasses show the loaded resource in onResourceReady; at the start
 * of a load, on failure and on clearing, setResource is called with null so the view can drop the
 * previous image.
 */
@Suppress("DEPRECATION")
abstract class DrawableTarget<T : View, Z>(view: T) : ViewTarget<T, Z>(view) {

    open fun setResource(resource: Z?) {}

    /**
     * Called with the placeholder when a load starts.
     */
    open fun onResourceLoading(placeholder: Drawable?) {}

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        setResource(null)
        onResourceLoading(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        setResource(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        setResource(null)
    }
}
