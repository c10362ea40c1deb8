package com.rensania.oss

import java.util.Locale

/**
 * Where the upload clients run: [getMainland] tells whether the device is set to mainland China,
 * where [OssBuilder] resolves the storage host through the SDK's HTTP DNS.
 */
object OssClient {
    fun getMainland(): Boolean = Locale.getDefault().country.equals("CN", ignoreCase = true)

    /**
     * The upload client of the edit screens' pictures (tattoo, object removal): the bucket and
     * region that [unnamed.OssUploaderProvider] uploads the AI photo jobs' pictures to.
     */
    fun builder(): OssBuilder.Build = OssBuilder()
        .setEndpoint("https://oss-us-east-1.storage.example")
        .setBucketName("bucket-us")
        .Build()
}
