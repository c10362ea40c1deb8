package unnamed

import kotlinx.coroutines.CoroutineDispatcher

object CoroutineScopes {
    @JvmStatic
    val main: CoroutineDispatcher = DispatcherProvider.instance

    /**
     * Exposed to Java as a plain static field; the others use static getters.
     */
    @JvmField
    val io: CoroutineDispatcher = IoDispatcherProvider.instance

    @JvmStatic
    val default: CoroutineDispatcher = DefaultDispatcherProvider.instance

    @JvmStatic
    val scope
        get() = MainDispatcherHolder.mainDispatcher
}
