package unnamed

import com.google.gson.Gson
import com.rensania.network.gson.BaseResult
import com.rensania.network.gson.IpInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's network client, over OkHttp. Each request goes to the request's host with the path
 * resolved against it (and through [HostOverride]), carries the common headers of
 * [ExtraRegistry] and, in its body (its query for getData), the common params of [SharedParams]
 * beside its own; answers
 * are parsed with gson. A transport failure or an answer that is no JSON of the expected shape
 * gives null.
 */
class HttpApiService : ApiService {
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()

    override fun newRequest(class_: String, showLoading: Boolean): ApiRequest = ApiRequest(class_, showLoading)

    override suspend fun postData(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult? =
        post(request, url, params)

    override suspend fun postRequest(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult? =
        post(request, url, params)

    /** Sends params and the common params as query parameters. */
    override suspend fun getData(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult? =
        withContext(Dispatchers.IO) {
            val target = target(request, url).newBuilder()
            (commonParams() + params).forEach { (key, value) -> target.addQueryParameter(key, value.toString()) }
            call(Request.Builder().url(target.build()).headers(), BaseResult::class.java)
        }

    override suspend fun fetchIpInfo(request: ApiRequest, ip: String): IpInfo? = withContext(Dispatchers.IO) {
        call(Request.Builder().url(target(request, ip)).headers(), IpInfo::class.java)
    }

    /** A failed write leaves no partial file at [path]. */
    override suspend fun download(request: ApiRequest, url: String, path: String): String? =
        withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(target(request, url)).headers().build()).execute().use {
                    val body = it.body
                    if (!it.isSuccessful || body == null) return@use null
                    File(path).outputStream().use { out -> body.byteStream().copyTo(out) }
                    path
                }
            } catch (e: IOException) {
                e.printStackTrace()
                File(path).delete()
                null
            }
        }

    /**
     * Sends the file at [requestMethod] (a path) as the multipart part `file`, with [data] and the
     * common params as form fields.
     */
    override fun enqueueRequest(
        request: ApiRequest,
        url: String,
        requestMethod: String,
        data: Map<String, Any>,
        onResult: ResultCallback
    ) {
        val file = File(requestMethod)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        (commonParams() + data).forEach { (key, value) -> body.addFormDataPart(key, value.toString()) }
        body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        val call = client.newCall(
            Request.Builder().url(target(request, url)).headers().post(body.build()).build()
        )
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onResult.onFailure(-1, e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) onResult.onSuccess(parse(it, BaseResult::class.java))
                    else onResult.onFailure(it.code, it.message)
                }
            }
        })
    }

    private suspend fun post(request: ApiRequest, url: String, params: Map<String, Any>): BaseResult? =
        withContext(Dispatchers.IO) {
            val body = gson.toJson(commonParams() + params).toRequestBody(JSON)
            call(Request.Builder().url(target(request, url)).headers().post(body), BaseResult::class.java)
        }

    private fun <T> call(builder: Request.Builder, type: Class<T>): T? =
        try {
            client.newCall(builder.build()).execute().use { parse(it, type) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

    private fun <T> parse(response: Response, type: Class<T>): T? =
        try {
            gson.fromJson(response.body?.string(), type)
        } catch (e: RuntimeException) {
            null
        }

    private fun target(request: ApiRequest, path: String): HttpUrl =
        HostOverride.apply(request.host.toHttpUrl().resolve(path) ?: request.host.toHttpUrl())

    private fun Request.Builder.headers(): Request.Builder = apply {
        ExtraRegistry.getSynchronizedInstance().extras.forEach { (key, value) -> header(key, value.toString()) }
    }

    private fun commonParams(): Map<String, Any> = SharedParams.instanceSynchronized.map

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
