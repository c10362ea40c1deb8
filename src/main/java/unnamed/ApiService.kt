package unnamed

import com.rensania.network.gson.BaseResult
import com.rensania.network.gson.IpInfo

interface ApiService {

    /**
     * Callback form: the outcome arrives through onResult, not a return value.
     */
    fun enqueueRequest(request: ApiRequest, url: String, requestMethod: String, data: Map<String, Any>, onResult: ResultCallback)

    /**
     * The result is nullable, so callers must handle null.
     */
    suspend fun postRequest(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult?

    /** A GET request: params go in the query. The result is nullable, so callers must handle null. */
    suspend fun getData(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult?

    fun newRequest(class_: String, showLoading: Boolean): ApiRequest

    suspend fun fetchIpInfo(request: ApiRequest, ip: String): IpInfo?

    /**
     * Saves the file at [url] to [path]. Returns [path] once the whole file is written, null when
     * the request or the write fails.
     */
    suspend fun download(request: ApiRequest, url: String, path: String): String?

    suspend fun postData(
        request: ApiRequest,
        url: String,
        params: Map<String, Any>
    ): BaseResult?
}
