/*
 * Delivers the result code of an image share to the caller's callback once, then unregisters
 * itself from the activity that registered it.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ImageShareReceiver(
    private val block: (Int) -> Unit,
    private val activity: Activity
) :
    BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.action == "com.rensania.share.tiktok.resp.action") {
                // A missing code extra reads as -1, the same value a cancelled share sends.
                val errorCode = intent.getIntExtra(
                    "code", -1
                )
                "onReceive: 分享回调$errorCode"
                block(errorCode)
                activity.unregisterReceiver(this)
            }
        }
    }
}
