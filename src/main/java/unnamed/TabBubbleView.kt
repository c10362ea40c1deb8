package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import com.rensania.aiportrait.databinding.PopNavLookHereBinding

/**
 * The "look here" bubble over the works tab: the pop_nav_look_here layout in a popup whose
 * top-left corner sits at the given screen point.
 */
class TabBubbleView(private val activity: Activity) {
    private var popup: PopupWindow? = null

    fun show(location: IntArray) {
        dismiss()
        val content = PopNavLookHereBinding.inflate(activity.layoutInflater).root
        popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, location[0], location[1])
        }
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
