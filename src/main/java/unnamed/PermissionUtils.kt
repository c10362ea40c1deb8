package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The runtime-permission request of one activity. [attach] registers it with the activity, which
 * the result API allows only before the activity is started.
 */
class PermissionUtils {
    private var request: ActivityResultLauncher<Array<String>>? = null
    private var onResult: (Map<String, Boolean>) -> Unit = {}

    fun attach(activity: ComponentActivity) {
        request = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onResult(it)
        }
    }
}
