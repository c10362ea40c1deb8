/*
 * Provides empty suspend and resume frame hooks, plus an unchecked cast that retypes a
 * continuation as Continuation<T>.
 */
package unnamed

import kotlin.coroutines.Continuation

fun onFrameSuspended(frame: Continuation<*>) {
}

fun onFrameResumed(frame: Continuation<*>) {
}

@Suppress("UNCHECKED_CAST")
fun <T> asContinuation(completion: Continuation<in T>): Continuation<T> {
    return completion as Continuation<T>
}
