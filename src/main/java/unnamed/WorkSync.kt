package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the works screen's unfinished works moving while it is shown, as the main screen does on
 * each resume: AIPollUtils polls them and writes each new state into the works history.
 */
object WorkSync {
    private var refresh: Job? = null

    /** Stops a refresh that refreshWorks started and that is still queueing the works. */
    fun cancel(scope: CoroutineScope) {
        refresh?.cancel()
    }

    /** Queues the history's waiting and running works again and polls them. */
    fun refreshWorks(scope: CoroutineScope, context: Context) {
        refresh = scope.launch { AIPollUtils.startPoll(this, context) }
    }

    /** Polls the works already queued, as a new work is queued. */
    fun startSync(scope: CoroutineScope, context: Context) {
        AIPollUtils.start(scope)
    }
}
