/*
 * Picks the main dispatcher once, when the object is first used. It falls back to
 * MissingMainDispatcher unless the delay property is true and CoroutineScopes.scope passes the
 * check and is a TimeoutScheduler.
 */
package unnamed

internal object MainDispatcherLoader {
    val delayEnabled = parseBoolean("kotlinx.coroutines.main.delay", false)

    val dispatcher: TimeoutScheduler = loadMainDispatcher()

    private fun loadMainDispatcher(): TimeoutScheduler {
        if (!delayEnabled) return MissingMainDispatcher
        val main = CoroutineScopes.scope
        return if (!DispatcherCheck.isCheckRequired(main) && main is TimeoutScheduler) main else MissingMainDispatcher
    }
}
