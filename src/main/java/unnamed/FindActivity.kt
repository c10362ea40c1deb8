package unnamed

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.rensania.aiportrait.base.BaseActivityVBind

/**
 * The app screen that hosts this context. Null when the context belongs to no screen, for example
 * the application context.
 */
fun Context.findActivity(): BaseActivityVBind<*>? =
    ActivityUtils.getActivityByContext(this) as? BaseActivityVBind<*>
