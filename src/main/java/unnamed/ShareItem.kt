package unnamed

import android.graphics.drawable.Drawable

/**
 * One target of the share dialog: the app's icon and name, and what a tap on it does.
 */
class ShareItem(val icon: Drawable, val appName: String, val onClick: () -> Unit)
