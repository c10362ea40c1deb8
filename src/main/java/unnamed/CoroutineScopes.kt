/*
 * Names the dispatchers used across the app. Both main and default map to Dispatchers.Default,
 * while scope returns Dispatchers.Main.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineScopes {
    @JvmStatic
    val main: CoroutineDispatcher = Dispatchers.Default

    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val default: CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    val scope
        get() = Dispatchers.Main
}
