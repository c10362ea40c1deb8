package unnamed

import androidx.fragment.app.FragmentManager
import com.rensania.aiportrait.ui.loading.LoadingFragment

/** Closes the loading screens that a screen's fragment manager shows. */
object LoadingDialogHelper {
    fun dismiss(fragmentManager: FragmentManager) {
        fragmentManager.fragments.filterIsInstance<LoadingFragment>().forEach { FragmentHelper.closeFragment(it) }
    }
}
