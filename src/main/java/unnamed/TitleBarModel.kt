package unnamed

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ViewHomeTitleBarBinding

/**
 * Epoxy model of the home tab's title bar (view_home_title_bar): the title and the subscription
 * icon, which shows while [showVipIcon] is true and runs the click listener when tapped.
 */
class TitleBarModel : EpoxyModel<View>() {
    private var showVipIcon = false
    private var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.view_home_title_bar

    /** A null state counts as false. */
    fun showVipIcon(show: Boolean?): TitleBarModel {
        onMutation()
        showVipIcon = show == true
        return this
    }

    fun setClickListener(listener: () -> Unit): TitleBarModel {
        onMutation()
        clickListener = listener
        return this
    }

    override fun bind(view: View) {
        super.bind(view)
        val binding = ViewHomeTitleBarBinding.bind(view)
        binding.subIcon.visibility = if (showVipIcon) View.VISIBLE else View.GONE
        binding.subIcon.onClick { clickListener?.invoke() }
    }

    /** Takes the whole row of the home grid. */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    // The listener counts only by presence, so a new lambda alone does not rebind.
    override fun equals(other: Any?): Boolean =
        other is TitleBarModel && super.equals(other) && showVipIcon == other.showVipIcon &&
            (clickListener == null) == (other.clickListener == null)

    override fun hashCode(): Int =
        (super.hashCode() * 31 + if (showVipIcon) 1 else 0) * 31 + if (clickListener == null) 0 else 1
}
