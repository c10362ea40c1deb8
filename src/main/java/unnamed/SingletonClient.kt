/*
 * Exposes the ApiService interface by forwarding each call unchanged to an implementation taken
 * from NetworkProvider, and hands out one shared instance through getInstance.
 */
package unnamed

import com.rensania.network.gson.BaseResult
import com.rensania.network.gson.IpInfo

class SingletonClient : ApiService {

    /**
     * Resolved once when the single instance is constructed; if provideApi returns null, the
     * object still builds and each forwarded call then fails with a NullPointerException at the
     * delegate!! dereference.
     */
    private val delegate: ApiService? = NetworkProvider.instance.provideApi()

    override suspend fun fetchIpInfo(server: ApiRequest, path: String): IpInfo? {
        return delegate!!.fetchIpInfo(server, path)
    }

    override suspend fun postData(server: ApiRequest, path: String, params: Map<String, Any>): BaseResult? {
        return delegate!!.postData(server, path, params)
    }

    override suspend fun download(server: ApiRequest, url: String, path: String): String? {
        return delegate!!.download(server, url, path)
    }

    override suspend fun getData(server: ApiRequest, path: String, params: Map<String, Any>): BaseResult? {
        return delegate!!.getData(server, path, params)
    }

    override fun newRequest(domain: String, flag: Boolean): ApiRequest {
        return delegate!!.newRequest(domain, flag)
    }

    override fun enqueueRequest(
        server: ApiRequest,
        path: String,
        filePath: String,
        params: Map<String, Any>,
        callback: ResultCallback,
    ) {
        delegate!!.enqueueRequest(server, path, filePath, params, callback)
    }

    override suspend fun postRequest(
        server: ApiRequest,
        path: String,
        params: Map<String, Any>,
    ): BaseResult? {
        return delegate!!.postRequest(server, path, params)
    }

    companion object {
        private var instance: SingletonClient? = null

        /**
         * Not synchronized itself; only getInstance calls it, and that method locks on the
         * companion, so two threads cannot both see null and create separate clients.
         */
        private fun lazyInstance(): SingletonClient {
            return instance ?: run {
                instance = SingletonClient()
                instance!!
            }
        }

        @Synchronized
        fun getInstance(): SingletonClient {
            return lazyInstance()
        }
    }
}
