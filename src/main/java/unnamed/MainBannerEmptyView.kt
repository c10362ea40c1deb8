/*
 * Builds a FrameLayout that inflates its empty-banner binding into itself when constructed and
 * hands clicks on the binding root to an action.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.rensania.aiportrait.databinding.ViewMainBannerEmptyBinding

class MainBannerEmptyView(context: Context) : FrameLayout(context) {

    @JvmField
    var binding: ViewMainBannerEmptyBinding = ViewMainBannerEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnClickAction(action: (() -> Unit)?) {
        binding.root.onClick {
            // A null action turns each click into a no-op.
            action?.invoke()
        }
    }
}
