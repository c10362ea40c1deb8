package unnamed

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the folder list in containerId with the given enter and exit animations; on the back
 * stack, back (or [popDirFragment]) closes it with the pop animations.
 */
fun FragmentManager.showDirFragment(
    fragment: Fragment,
    @IdRes containerId: Int,
    addBackStack: Boolean,
    @AnimRes enter: Int,
    @AnimRes exit: Int,
    @AnimRes popEnter: Int,
    @AnimRes popExit: Int,
) {
    beginTransaction()
        .setCustomAnimations(enter, exit, popEnter, popExit)
        .replace(containerId, fragment)
        .apply { if (addBackStack) addToBackStack(null) }
        .commitAllowingStateLoss()
}

/** Closes the folder list that [showDirFragment] put on the back stack. */
fun FragmentManager.popDirFragment() {
    popBackStack()
}
