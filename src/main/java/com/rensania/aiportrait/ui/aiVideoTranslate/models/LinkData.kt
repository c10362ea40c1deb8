package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

/**
 * Every field may be null, including size, duration and the upload flag.
 */
@Keep
class LinkData(
    @field:wl1("file_url") var url: String? = null,
    @field:wl1("file_size") var size: Int? = null,
    @field:wl1("file_ext") var extname: String? = null,
    @field:wl1("file_duration") var duration: Int? = null,
    @field:wl1("is_uploaded") var isUploaded: Boolean? = null
) {

}
