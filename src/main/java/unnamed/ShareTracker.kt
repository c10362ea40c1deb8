package unnamed

import android.content.Context

/**
 * The share that the share page last handed to another app: ShareViewModel.share begins it with
 * the target's name, and onShareDone reports its end, when the user is back from that app, as the
 * Portrait_Share_Done event with that name.
 */
class ShareTracker private constructor(private val context: Context?, private val target: String) {

    fun onShareDone() {
        Event.event(context, "Portrait_Share_Done", target)
    }

    companion object {
        /** Before the first share, an end is reported with no target. */
        private var current = ShareTracker(null, "")

        fun begin(context: Context, target: String) {
            current = ShareTracker(context.applicationContext, target)
        }

        fun current(): ShareTracker = current
    }
}
