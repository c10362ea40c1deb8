package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches block in context; a failure is written to the log instead of ending the scope. */
fun CoroutineScope.launchCatching(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context) {
        try {
            block()
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            LogWriter.append("launchCatching: $e")
        }
    }
