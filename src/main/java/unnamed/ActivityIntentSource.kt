package unnamed

import android.app.Activity
import android.content.Intent

/** Where the activities read their launch extras from. */
object ActivityIntentSource {
    fun intentOf(activity: Activity): Intent = activity.intent
}

/**
 * Reads the launch extra [key] on first use; [defValue] when the extra is missing or not a [T].
 */
inline fun <reified T : Any> Activity.lazyExtra(key: String, defValue: T): Lazy<T> = lazy {
    @Suppress("DEPRECATION")
    ActivityIntentSource.intentOf(this).extras?.get(key) as? T ?: defValue
}
