package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModel

/**
 * The AI baby share page: the result with the two parent photos it was made from, the effect
 * picked under the preview, and the file each effect has been rendered to.
 */
class ShareAiBabyViewModel : ViewModel() {

    /** The effects offered under the preview, in display order; NOTHING shows the child image as it is. */
    enum class Effect {
        NOTHING,
        EFFECT_1,
        EFFECT_2,
        EFFECT_3,
    }

    /** The generated child image and the mother's and father's photos. */
    class AiBabyData(val childPath: String?, val monPath: String?, val dadPath: String?)

    class ShareData(val aiBabyData: AiBabyData?)

    /** What the page shares; nothing is rendered while it is null. */
    var data: ShareData? = null

    val selectedEffect: MutableState<Effect> = mutableStateOf(Effect.NOTHING)

    /** The rendered image or video of each effect, kept so an effect is rendered only once. */
    val pathMap: MutableMap<Effect, String> = mutableStateMapOf()
}

/** The baby share page's view model, provided to ShareAiBabyView by the screen that shows it. */
val LocalShareAiBabyViewModel = staticCompositionLocalOf { ShareAiBabyViewModel() }
