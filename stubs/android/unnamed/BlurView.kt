package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Stand-in for the real-time blur view library (BlurView with its RenderEffect and RenderScript
 * blur algorithms), which no registry serves. It does not blur what lies behind it: the view is
 * a FrameLayout painted with the overlay colour that the app sets, so the tab bar keeps its tinted,
 * readable backing.
 */
class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurViewFacade = BlurViewFacade(this)

    class BlurViewFacade(private val view: BlurView) {
        fun setOverlayColor(color: Int): BlurViewFacade = apply { view.setBackgroundColor(color) }
    }
}

/** A way to blur the content behind a [BlurView]; the stand-in view does not use it. */
interface BlurAlgorithm

class RenderEffectBlurAlgorithm : BlurAlgorithm

class RenderScriptBlurAlgorithm(context: Context) : BlurAlgorithm
