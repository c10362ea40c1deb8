/*
 * A FrameLayout that inflates its empty-state layout into itself and sends taps anywhere on that
 * layout to the retry action.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.rensania.aiportrait.databinding.ViewRefreshEmptyBinding

class RefreshEmptyView(context: Context) : FrameLayout(context) {

    private val binding = ViewRefreshEmptyBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnRetryClick(action: (() -> Unit)?) {
        binding.root.onClick {
            action?.invoke()
        }
    }
}
