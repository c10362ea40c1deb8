package unnamed

import androidx.annotation.DrawableRes

/**
 * A text-to-image style. id is its position in AiTextContext.styleList; promptSuffix is appended
 * to the user's prompt.
 */
data class StyleItem(
    val id: Int,
    val name: String,
    @DrawableRes val imageRes: Int,
    val promptSuffix: String,
)
