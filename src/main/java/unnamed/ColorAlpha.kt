package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The same colour with its alpha replaced, for example Color.White.withAlpha(0.4f).
 */
fun Color.withAlpha(alpha: Float): Color = copy(alpha = alpha)
