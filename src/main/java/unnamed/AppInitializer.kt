package unnamed

/**
 * Runs from the application's attachBaseContext, before anything else of the app: it registers the
 * network implementation in [ServiceHolder], where [NetworkProvider] hands it to [SingletonClient].
 */
object AppInitializer {
    fun init() {
        ServiceHolder.instance = HttpApiService()
    }
}
