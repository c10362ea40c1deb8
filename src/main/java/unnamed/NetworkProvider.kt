package unnamed

/**
 * Hands [SingletonClient] the implementation of [ApiService] that it delegates to.
 */
class NetworkProvider {
    fun provideApi(): ApiService = HttpApiService()

    companion object {
        val instance = NetworkProvider()
    }
}
