package unnamed

import android.app.Activity
import android.content.Intent

/** Where the activities read their launch extras from. */
object ActivityIntentSource {
    fun intentOf(activity: Activity): Intent = activity.intent
}
