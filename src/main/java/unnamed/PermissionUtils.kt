package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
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

    /**
     * Asks for the permission to read the user's photos (READ_MEDIA_IMAGES from Android 13 on,
     * READ_EXTERNAL_STORAGE before); [block] gets whether all were granted and each answer.
     */
    fun request(context: Context, block: (Boolean, Map<String, Boolean>) -> Unit) {
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            block(true, permissions.associateWith { true })
            return
        }
        onResult = { block(it.values.all { granted -> granted }, it) }
        request?.launch(permissions)
    }
}
