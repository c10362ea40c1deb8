/*
 * Loads the main dispatcher once, when the object initializes. Factories come either from a fast
 * loader or from the standard ServiceLoader, and the one with the highest priority is used. Any
 * failure produces a fallback dispatcher instead.
 */
package unnamed

import java.util.ServiceLoader

object MainDispatcherLoader2 {

    /**
     * Must be declared before mainDispatcher, since object fields initialize in order and
     * loadMainDispatcher reads it.
     */
    @JvmField
    val useFastServiceLoader: Boolean = parseBoolean("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val mainDispatcher: CoroutineContext2 = loadMainDispatcher()

    fun loadMainDispatcher(): CoroutineContext2 {
        return try {
            val factories = if (useFastServiceLoader) {
                FastFactoryLoader.loadFactories()
            } else {
                val serviceLoader = ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                )
                serviceLoader.iterator().asSequence().toList()
            }
            // The factory with the highest priority wins; without a usable one a fallback dispatcher is created.
            factories.maxByOrNull(MainDispatcherFactory::loadPriority)?.let { factory ->
                DispatcherCheck.tryCreateDispatcher(factory, factories)
            } ?: DispatcherCheck.createDispatcher()
        } catch (e: Throwable) {
            DispatcherCheck.createDispatcher(e)
        }
    }
}
