package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks that ask the user nothing.
 */
object PermissionHelper {
    /** Whether every one of [permissions] is granted to the app. */
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Whether asking for the picker's permissions makes sense: some of them are not yet granted. */
    suspend fun requestStoragePermission(context: Context): Boolean =
        !checkPermissions(context, PermissionList.getPermissions())
}
