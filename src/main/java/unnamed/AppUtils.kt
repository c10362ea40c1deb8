package unnamed

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.util.Size
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.blankj.utilcode.util.SizeUtils
import java.util.Locale

object AppUtils {

    /** Whole pixels for [dp] at the device density, rounded to the nearest pixel. */
    fun dp2px(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

    /**
     * The template title as it goes into analytics values: each space becomes an underscore, so
     * "Cute Cat" gives "Cute_Cat". A missing title gives "".
     */
    fun toSlug(title: String?): String = title?.replace(" ", "_") ?: ""

    /**
     * Scale that fits a width by height frame inside [container] with its aspect ratio kept: the
     * smaller of the two ratios. A 1080x1920 video in a 540x1200 container gives 0.5.
     */
    fun calculateScale(container: Size, width: Int, height: Int): Float =
        minOf(container.width.toFloat() / width, container.height.toFloat() / height)

    /**
     * Puts the [start] drawable before the text and, when [end] is not 0, the [end] drawable after
     * it, each at its own size.
     */
    fun setCompoundIcons(view: TextView, context: Context, start: Int, end: Int = 0) {
        val endIcon = if (end != 0) AppCompatResources.getDrawable(context, end) else null
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(context, start), null, endIcon, null
        )
    }

    /** Gap in pixels between the text and its compound drawables. */
    fun setIconPadding(view: TextView, padding: Int) {
        view.compoundDrawablePadding = padding
    }

    fun area(rect: Rect): Int = rect.width() * rect.height()

    /** Debug log line naming the object that reached this point. */
    fun logState(owner: Any) {
        Log.d("AppUtils", "state: ${owner.javaClass.simpleName}")
    }

    /** Moves [item] to index 0 of [items]; the order of the others is kept. */
    fun <T> moveToFront(items: MutableList<T>, item: T) {
        items.remove(item)
        items.add(0, item)
    }

    /** Seconds with one decimal, e.g. 2345 ms gives 2.3; null if the text does not parse back. */
    fun getTimeLabel(durationMs: Long): Double? =
        String.format(Locale.US, "%.1f", durationMs / 1000.0).toDoubleOrNull()

    /** Milliseconds spent per MiB of [sizeBytes] between [startTime] and [endTime]. */
    fun calculateRate(sizeBytes: Long, startTime: Long, endTime: Long): Double =
        (endTime - startTime) / (sizeBytes / (1024.0 * 1024.0))

    /** Seconds with one decimal as text, e.g. 1500 ms gives "1.5". */
    fun formatDuration(durationMs: Long): String =
        String.format(Locale.US, "%.1f", durationMs / 1000.0)
}
