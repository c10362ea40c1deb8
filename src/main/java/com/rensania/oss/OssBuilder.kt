/*
 * Uploads a local file to an OSS bucket using a temporary STS token. The builder keeps the
 * endpoint and bucket name, set through chained setters, and caches the token as JSON in shared
 * preferences. Build.uploadImage checks that the file exists, createOssSts supplies a token and
 * builds the client, putObject starts an async put on an IO coroutine, and UploadCallback reports
 * the result. On the first failure it waits, drops the client and reruns the upload with a freshly
 * fetched token. The retried flag and uploadTask live on the builder, while each Build owns its
 * own client.
 */
package com.rensania.oss

import android.content.Context
import android.os.SystemClock
import com.rensania.network.gson.BaseResult
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.LogWriter as AppLog
import unnamed.SingletonClient as HttpManager
import unnamed.HostOverride
import unnamed.UploadCallback as OssUploadListener
import unnamed.StsTokenCallback
import unnamed.CoroutineScopes

class OssBuilder {

    /**
     * Read only when initOssClient builds a client, so a change after that does not reach an
     * existing client.
     */
    private var endpoint: String? = null
    private var bucketName: String? = null
    /**
     * Holds the latest put task so the retry path can cancel it before starting over.
     */
    private var uploadTask: OSSAsyncTask<*>? = null
    /**
     * True from a first upload failure until the retry succeeds or fails again; while set,
     * createOssSts skips the cached token and requests a new one.
     */
    private var retried = false

    fun setEndpoint(endpoint: String?): OssBuilder {
        this.endpoint = endpoint
        return this
    }

    fun setBucketName(setBuckName: String): OssBuilder {
        this.bucketName = setBuckName
        return this
    }

    /**
     * Returns null when the context is null or nothing has been stored, because Gson returns null
     * for null input.
     */
    fun getStsToken(context: Context?): StsTokenModel? {
        val sp = context?.getSharedPreferences("sp_sts_token", Context.MODE_PRIVATE)
        val json = sp?.getString("sts_token", null)
        return Gson().fromJson(json, StsTokenModel::class.java)
    }

    /**
     * With a null context nothing is stored; apply() writes the preference asynchronously.
     */
    fun saveStsToken(context: Context?, token: StsTokenModel) {
        val json = Gson().toJson(token)
        val sp = context?.getSharedPreferences("sp_sts_token", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putString("sts_token", json)
        editor?.apply()
    }

    inner class Build {

        /**
         * Null means not yet built or dropped for a retry; createOssSts builds a client only while
         * this is null.
         */
        private var ossClient: OSS? = null

        /**
         * Reports success only once a client exists. Failure codes are -1 when the client could
         * not be built, -2 when the token data could not be converted, the server code on an
         * unsuccessful result, and -3 when there is no result.
         */
        private suspend fun createOssSts(context: Context?, dataCallback: StsTokenCallback?) {
            val baseUrl = "https://api.app.example"
            val api = HttpManager.getInstance().newRequest(baseUrl, false)
            val stsReqMap = mutableMapOf<String, Any>()
            stsReqMap["region"] = 4

            val oldToken = getStsToken(context)
            // A cached token is reused until an upload failure sets retried; its stored expiration
            // is not checked here.
            if (oldToken == null || retried) {
                val result: BaseResult? = HttpManager.getInstance().postData(
                    api,
                    "/rizz/v1/image/getSecurityToken",
                    stsReqMap,
                )
                if (result?.isSuccess() == true) {
                    try {
                        val gson = Gson()
                        val json = gson.toJson(result.getData())
                        val model = gson.fromJson<StsTokenModel>(json, object : TypeToken<StsTokenModel>() {}.type)
                        saveStsToken(context, model)
                        // If a client already exists, the new token is saved but that client keeps
                        // the credentials it was built with.
                        if (ossClient == null) {
                            if (initOssClient(context, model)) {
                                dataCallback?.onSuccess(model)
                            } else {
                                dataCallback?.onFailure(-1, null)
                            }
                        } else {
                            dataCallback?.onSuccess(model)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dataCallback?.onFailure(-2, null)
                    }
                } else {
                    dataCallback?.onFailure(result?.getCode() ?: -3, result?.getMessageText())
                }
            } else {
                if (ossClient == null) {
                    if (initOssClient(context, oldToken)) {
                        dataCallback?.onSuccess(oldToken)
                    } else {
                        dataCallback?.onFailure(-1, null)
                    }
                } else {
                    dataCallback?.onSuccess(oldToken)
                }
            }
        }

        suspend fun uploadImage(
            context: Context?,
            imageUrl: String,
            fileName: String,
            mimeType: String,
            callback: OssUploadListener,
        ) {
            // imageUrl is treated as a local file path; a missing file fails with -101 before any
            // token request.
            val imageFile = File(imageUrl)
            AppLog.append("oss send imageUrl:$imageUrl ")
            if (!imageFile.exists()) {
                callback.onFailure(-101, "")
                return
            }
            createOssSts(context, object : StsTokenCallback {

                // The upload runs in a new IO coroutine, so uploadImage returns before it
                // finishes; putObject uses ossClient, not this token.
                override fun onSuccess(token: StsTokenModel) {
                    CoroutineScope(CoroutineScopes.io)
                        .launch {
                            putObject(context, imageUrl, callback, fileName, mimeType)
                        }
                }

                override fun onFailure(code: Int, message: String?) {
                    callback.onFailure(code, message.orEmpty())
                }
            })
        }

        private suspend fun putObject(
            context: Context?,
            imageUrl: String,
            callback: OssUploadListener,
            fileName: String,
            mimeType: String,
        ) {
            // The suffix starts after the last dot in the file name; "photo.png" with fileName "u1"
            // gives "u1.png", and no dot gives "u1.jpg".
            val lastIndex = imageUrl.lastIndexOf('.').takeIf { it > imageUrl.lastIndexOf('/') } ?: -1
            // Formatted in the device's default time zone; Locale.US keeps the digits ASCII.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val nowDateStr = simpleDateFormat.format(Date())

            val mFileName = if (lastIndex == -1) {
                "$fileName.jpg"
            } else {
                // With fileName "u1", mimeType "image" and imageUrl "/sd/x.png", the object key
                // becomes "RENSANIA/image/<yyyyMMdd>/u1.png".
                val suffix = imageUrl.substring(lastIndex + 1)
                "$fileName.$suffix"
            }

            // 路径为 RENSANIA/{mimeType}/当前日期(yyyyMMdd)/{文件名}

            val filePathName = "RENSANIA/$mimeType/$nowDateStr/$mFileName"
            // 准备上传
            val put = PutObjectRequest(bucketName, filePathName, imageUrl)
            // Makes the SDK compare a CRC64 checksum of the uploaded data.
            put.setCRC64(OSSRequest.CRC64Config.YES)

            // 进度监听
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                callback.onProgress(currentSize, totalSize)
            }
            // putObject is called only from the token success path, after a client was built. The
            // completion callback gets the original arguments so it can rerun the whole upload.
            val ossTask = ossClient?.asyncPutObject(
                put,
                UploadCallback(callback, context, imageUrl, fileName, mimeType)
            )
            uploadTask = ossTask
        }

        private fun initOssClient(context: Context?, model: StsTokenModel?): Boolean {
            if (model == null) return false
            // The client's credentials come from this token.
            val securityWrapper = OSSFederationToken(
                model.accessKeyId,
                model.accessKeySecret,
                model.securityToken,
                300,
            )
            val stsCertification = OSSStsTokenCredentialProvider(securityWrapper)
            val configuration = ClientConfiguration()
            // Both timeouts are 30 s. maxErrorRetry of 0 leaves retrying to the single manual
            // retry in UploadCallback.
            configuration.connectionTimeout = 30 * 1000
            configuration.socketTimeout = 30 * 1000
            configuration.maxConcurrentRequest = 5
            configuration.maxErrorRetry = 0
            // HTTP DNS is switched on only when OssClient.getMainland() returns true.
            if (OssClient.getMainland()) {
                configuration.isHttpDnsEnable = true
            }
            // A non-null endpoint is passed through HostOverride.apply; a null endpoint is passed
            // on as null.
            ossClient = OSSClient(context, endpoint?.let { HostOverride.apply(it) }, stsCertification, configuration)
            // This changes only the in-memory model. saveStsToken ran earlier, so the stored copy
            // keeps its previous expiration.
            model.expiration = System.currentTimeMillis() + 300 * 1000
            return true
        }

        /**
         * Keeps the original upload arguments so a failure can restart uploadImage with the same
         * inputs.
         */
        inner class UploadCallback(
            private val callback: OssUploadListener,
            private val context: Context?,
            private val imageUrl: String,
            private val fileName: String,
            private val mimeType: String,
        ) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                val host = "https://oss-bucket.example/"
                // The public URL is the fixed host followed by the object key, for example the
                // host plus "RENSANIA/image/<yyyyMMdd>/u1.png".
                val ossImage = host + request?.objectKey
                // Clearing the flag lets the next upload reuse the cached token.
                retried = false
                callback.onSuccess(ossImage, request?.objectKey.orEmpty())
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?,
            ) {
                // Request exception
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
                // Every failure takes this path, whether it is a client or a service error, and
                // the SDK does not retry because maxErrorRetry is 0.
                CoroutineScope(CoroutineScopes.main).launch {
                    // 先暂存状态、删除原先的 oss 及上传任务
                    // 重试请求
                    if (retried) {
                        // A failure during the retry ends the attempt with -403 and clears the
                        // flag for later uploads.
                        retried = false
                        AppLog.append("oss 403 failure")
                        callback.onFailure(-403, "")
                    } else {
                        // Set before the delay so the rerun's createOssSts fetches a new token
                        // instead of the cached one.
                        retried = true
                        AppLog.append("oss 403 first")
                        // This waits 2 s without blocking the thread before retrying.
                        delay(2000)
                        uploadTask?.cancel()
                        // Dropping the client makes createOssSts build a new one from the new
                        // token; otherwise the old credentials would be reused.
                        ossClient = null
                        uploadTask = null
                        // Reruns the whole flow, including the file check and the token request,
                        // with the caller's original listener.
                        uploadImage(context, imageUrl, fileName, mimeType, callback)
                    }
                }
            }
        }
    }
}
