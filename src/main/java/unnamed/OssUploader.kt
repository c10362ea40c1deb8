/*
 * Uploads a local image file to an OSS bucket using short-lived STS credentials fetched from a
 * backend. The outer class holds the bucket, endpoint and running task, set through chained
 * setters before upload, and the inner Uploader owns the OSS client. uploadImage checks the file,
 * createOssSts fetches a token and builds the client once, then putObject runs on a new coroutine
 * and sends progress and results to an EventSink. A failure while waiting for the put drops the
 * client and retries the whole flow once, tracked by a flag in the outer class.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.rensania.network.gson.BaseResult
import com.rensania.oss.StsTokenModel
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS as OssClient
import com.alibaba.sdk.android.oss.OSSClient as DelegatingCache
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback as ResultCallback3
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken as OssStsCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider as CredentialWrapper
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask as TaskWrapper
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest as HttpRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult as UploadResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.StsTokenCallback as TokenCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OssUploader {
    private var baseUrl: String? = null
    private var bucketName: String? = null
    /**
     * Task of the most recent put, shared by every Uploader of this instance and cleared before a
     * retry.
     */
    private var ossClient: TaskWrapper<*>? = null
    /**
     * Set by the first failed wait in putObject and cleared by the second, so each pair of
     * failures gives one retry and then a -403 report.
     */
    private var retried: Boolean = false

    fun setBucketName(bucket: String) = this.apply {
        bucketName = bucket
    }

    fun setBaseUrl(url: String?) = this.apply {
        baseUrl = url
    }

    inner class Uploader {
        private var client: OssClient? = null

        /**
         * Returns false only when the model is null. The SDK retries nothing itself (maxErrorRetry
         * 0), so the single retry in putObject is the only one. A null baseUrl passes a null
         * endpoint.
         */
        fun initClient(context: Context, ossSts: StsTokenModel?): Boolean {
            ossSts ?: return false
            val provider = CredentialWrapper(
                OssStsCredentialProvider(
                    ossSts.accessKeyId,
                    ossSts.accessKeySecret,
                    ossSts.securityToken,
                    300L
                )
            )
            val configuration = ClientConfiguration()
            configuration.connectionTimeout = 30 * 1000
            configuration.socketTimeout = 30 * 1000
            configuration.maxConcurrentRequest = 5
            configuration.maxErrorRetry = 0
            client = DelegatingCache(context, baseUrl?.let { HostOverride.apply(it) }, provider, configuration)
            // The token is treated as valid for five minutes from now
            ossSts.expiration = System.currentTimeMillis() + 5 * 60 * 1000
            return true
        }

        /**
         * Reports the server code and message when the result is not successful, -3 when no result
         * comes back, -2 when parsing throws and -1 when client init fails. An existing client is
         * kept and the new token is only passed on, so a fresh client is built only after
         * putObject sets client to null.
         */
        private suspend fun createOssSts(context: Context, callback: TokenCallback?) {
            val apiRequest = SingletonClient.getInstance()
                .newRequest("https://api.example", false)
            val params = mutableMapOf<String, Any>("region" to 2)
            SingletonClient.getInstance()
                .postRequest(
                    apiRequest,
                    "/rizz/v1/image/getSecurityToken",
                    params
                )
                ?.let { result ->
                    if (result.isSuccess()) {
                        try {
                            val gson = Gson()
                            // Going through a JSON tree converts whatever type getData returns
                            // into StsTokenModel.
                            val jsonTree = gson.toJsonTree(result.getData())
                            val ossSts = gson.fromJson<StsTokenModel>(
                                jsonTree,
                                object : TypeToken<StsTokenModel>() {}.type
                            )
                            if (client == null) {
                                if (initClient(context, ossSts)) {
                                    callback?.onSuccess(ossSts)
                                } else {
                                    callback?.onFailure(-1, null)
                                }
                            } else {
                                callback?.onSuccess(ossSts)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback?.onFailure(-2, null)
                        }
                    } else {
                        callback?.onFailure(result.getCode(), result.getMessageText())
                    }
                } ?: callback?.onFailure(-3, null)
        }

        /**
         * Returns once the token request has been handled, while the upload continues on a
         * separate coroutine, so results arrive only through callback. A missing file reports -101
         * without requesting a token.
         */
        internal suspend fun uploadImage(
            context: Context,
            imageUrl: String,
            ossPath: String,
            callback: EventSink
        ) {
            val imageFile = File(imageUrl)
            LogWriter.append("oss send imageUrl:$imageUrl ")
            if (!imageFile.exists()) {
                callback.report(-101, "")
                return
            }
            createOssSts(context, object : TokenCallback {
                override fun onFailure(code: Int, msg: String?) {
                    callback.report(code, msg.orEmpty())
                }

                override fun onSuccess(ossSts: StsTokenModel) {
                    CoroutineScope(CoroutineScopes.default).launch {
                        putObject(context, imageUrl, callback, ossPath)
                    }
                }
            })
        }

        private suspend fun putObject(
            context: Context,
            imageUrl: String,
            callback: EventSink,
            ossPath: String
        ) {
            var extension = ""
            val httpRequest: HttpRequest
            val path = ossPath
            // The extension is taken from the last dot in the local path, e.g. "/x/a.png" with
            // ossPath "u1" gives "RENSANIA/AIPORT/<yyyyMMdd>/u1.png". With no dot, ".jpg" is used.
            val index = imageUrl.lastIndexOf('.')
            // The date folder comes from the device clock at upload time, and the US locale keeps
            // its digits ASCII.
            val format = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            // lastIndexOf also matches a dot in a directory name: "/data/a.b/img" with ossPath
            // "u1" gives extension "b/img" and key suffix "u1.b/img".
            httpRequest = if (index == -1) {
                val ossPath = "$path.jpg"
                HttpRequest(
                    bucketName,
                    "RENSANIA/AIPORT/$format/$ossPath",
                    imageUrl
                )
            } else {
                extension = imageUrl.substring(index + 1)
                val ossPath = "$path.$extension"
                val objectKey = "RENSANIA/AIPORT/$format/$ossPath"
                HttpRequest(
                    bucketName,
                    objectKey,
                    imageUrl
                )
            }
            httpRequest.setCRC64(OSSRequest.CRC64Config.YES)
            // SDK progress, as current and total bytes, is passed unchanged to callback.setRange.
            httpRequest.setProgressCallback { _, currentSize, totalSize ->
                callback.setRange(
                    currentSize,
                    totalSize
                )
            }
            // With a null client, ossClient becomes null and the wait below is skipped.
            // UploadCallback receives the outcome of the put.
            ossClient = client?.asyncPutObject(
                httpRequest,
                UploadCallback(callback)
            )
            // Reading result blocks this coroutine's thread until the put finishes, and an
            // exception from it starts the retry path.
            try {
                val code = ossClient?.result?.statusCode
                StringBuilder().append("asyncPut: ").append(code)
            } catch (e: Exception) {
                StringBuilder().append("oss 403: ").append(e.message)
                // On the first failure drop the client and retry once with a fresh token
                if (!retried) {
                    retried = true
                    LogWriter.append("oss 403 first")
                    // Blocks the thread for two seconds before the task is cancelled and the
                    // client dropped. Clearing client makes createOssSts build a new one from a
                    // fresh token.
                    SystemClock.sleep(2000)
                    ossClient?.cancel()
                    client = null
                    ossClient = null
                    // Reruns the whole flow with the same arguments, including the file check and
                    // the token request.
                    uploadImage(context, imageUrl, ossPath, callback)
                } else {
                    retried = false
                    LogWriter.append("oss 403 failure")
                    callback.report(-403, "")
                }
            }
        }

        /**
         * Adapts the SDK completion callback to the EventSink. On success it passes a public URL
         * built from the object key plus the key itself, empty if missing. Any failure gives -103.
         */
        private inner class UploadCallback(private val callback: EventSink) :
            ResultCallback3<HttpRequest, UploadResult> {
            override fun onSuccess(request: HttpRequest?, result: UploadResult) {
                val ossPath = request?.objectKey
                val imageUrl = "https://uploads.example/$ossPath"
                StringBuilder().append("onSuccess: ").append(imageUrl)
                callback.put(imageUrl, ossPath.orEmpty())
            }

            override fun onFailure(
                request: HttpRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                callback.report(-103, "")
            }
        }
    }
}
