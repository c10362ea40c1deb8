package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The one setting that points the app's hosts at another server: the system property
 * `aiportrait.backend` (for example `http://127.0.0.1:8080`), read once. When it is set, every
 * request keeps its path and query and takes the scheme, host and port of that address; when it
 * is not set, requests go to the hosts that the code names.
 */
object HostOverride {
    private val backend: HttpUrl? = System.getProperty("aiportrait.backend")?.takeIf { it.isNotBlank() }?.toHttpUrl()

    val isActive: Boolean get() = backend != null

    fun apply(url: HttpUrl): HttpUrl =
        backend?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url

    fun apply(url: String): String = apply(url.toHttpUrl()).toString()

    /** For OkHttp clients other than the app's own (the image loaders'). */
    val interceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(apply(chain.request().url)).build())
    }
}
