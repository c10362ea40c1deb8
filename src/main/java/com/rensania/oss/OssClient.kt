package com.rensania.oss

import java.util.Locale

/**
 * Where the upload clients run: [getMainland] tells whether the device is set to mainland China,
 * where [OssBuilder] resolves the storage host through the SDK's HTTP DNS.
 */
object OssClient {
    fun getMainland(): Boolean = Locale.getDefault().country.equals("CN", ignoreCase = true)
}
