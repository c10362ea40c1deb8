package unnamed

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.ui.unit.Dp
import com.blankj.utilcode.util.SizeUtils

/**
 * Converts a length in dp to pixels with the display's density. For example, 10 dp on a 2.75x
 * screen gives 27.5 px.
 */
fun dpToPx(dp: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

/**
 * Converts a Compose [Dp] to pixels, the same way as the Number form.
 */
fun dpToPx(dp: Dp): Float = dpToPx(dp.value)

/**
 * The dp length in whole pixels, for View sizes, margins and padding. The fraction is dropped.
 */
val Int.dp: Int
    get() = dpToPx(this).toInt()

/**
 * The dp length in whole pixels, rounded as the utilcode size helper does; e.g. 11.5 dp on a 3x
 * screen gives 35 px.
 */
fun Number.dp2px(): Int = SizeUtils.dp2px(toFloat())

/** Converts a length in pixels to dp with the display's density, the inverse of [dpToPx]. */
fun pxToDp(px: Number): Float = px.toFloat() / Resources.getSystem().displayMetrics.density
