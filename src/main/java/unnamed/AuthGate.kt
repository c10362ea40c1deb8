package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.subPoint.SubPointActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity

/**
 * What a screen shows when the server refuses a task: 16 (403214) needs a subscription, 17
 * (403216) needs more credits, and any other refusal, or a template this version can't run, is
 * reported as failed. Nothing here unlocks anything; the screens it opens sell through billing.
 */
object AuthGate {

    fun requireVip(activity: Activity) {
        activity.startActivity(Intent(activity, SubscribeActivity::class.java))
    }

    fun requireBalance(activity: Activity) {
        SubPointActivity.start(activity)
    }

    fun requireLogin(activity: Activity) {
        Toast.makeText(activity, R.string.request_refused, Toast.LENGTH_SHORT).show()
    }
}
