package unnamed

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Asks Google Play (the in-app update service) whether a newer version of this app is
 * published.
 */
object UpdateChecker {

    /** Calls [onUpdate] with the available version code when Play offers an update; a failed query calls nothing. */
    fun check(context: Context, onUpdate: (Int) -> Unit) {
        AppUpdateManagerFactory.create(context).appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                onUpdate(info.availableVersionCode())
            }
        }
    }
}
