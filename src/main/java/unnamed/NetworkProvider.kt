package unnamed

/**
 * Hands [SingletonClient] the implementation of [ApiService] that it delegates to: the one that
 * [AppInitializer] registered in [ServiceHolder] at start.
 */
class NetworkProvider {
    fun provideApi(): ApiService = ServiceHolder.instance

    companion object {
        val instance = NetworkProvider()
    }
}
