package unnamed

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment transactions in one line. Each is committed allowing state loss and runs on the next
 * main-thread pass, so these can be called from a fragment's own lifecycle callbacks.
 */
object FragmentHelper {

    fun addFragment(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    /**
     * Whatever the container holds is removed first.
     */
    fun replaceFragment(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    /**
     * Does nothing once the fragment is no longer added, so a second close is harmless.
     */
    fun closeFragment(fragment: Fragment) {
        if (!fragment.isAdded) return
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
