package unnamed

/**
 * Hears one upload of com.rensania.oss.OssBuilder: its progress in bytes, then either the
 * uploaded object's public address and key, or a failure code and message.
 */
interface UploadCallback {
    fun onProgress(current: Long, total: Long)

    fun onSuccess(url: String?, objectKey: String)

    fun onFailure(code: Int, message: String)
}
