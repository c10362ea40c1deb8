package unnamed

import com.rensania.network.gson.BaseResult

/**
 * The material service's requests through the app's client (SingletonClient), as MaterialUtils
 * makes them.
 */
object MaterialApi {
    val client: MaterialApi get() = this

    fun endpoint(domain: String, useSuperMan: Boolean): ApiRequest =
        SingletonClient.getInstance().newRequest(domain, useSuperMan)

    /** The service's answer; with none (no network, no server), an empty result that is no success. */
    suspend fun post(server: ApiRequest, path: String, params: Map<String, Any>): BaseResult =
        SingletonClient.getInstance().postData(server, path, params) ?: BaseResult()
}
