package unnamed

import android.content.Context

/**
 * The AI lab's usage limit as the picker's analytics report it (Limit or noLimit). No limit is
 * known on this device: the status reads as not limited (2).
 */
object AiLabAbilityState {
    const val limit = 0

    fun limitStatus(): Int = 2

    fun isLimited(context: Context, limit: Int): Boolean = false
}
