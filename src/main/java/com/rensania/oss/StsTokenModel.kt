package com.rensania.oss

import androidx.annotation.Keep

/**
 * The temporary object-storage credentials that /rizz/v1/image/getSecurityToken answers (the
 * answer's data, read with gson) and that OssBuilder keeps in its preferences between uploads.
 * The upload clients set [expiration] (epoch milliseconds) when they build a client from it.
 */
@Keep
class StsTokenModel {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: Long = 0
}
