/*
 * Describes one file from JSON: its URL, size, extension, duration and an uploaded flag, all
 * nullable so absent keys decode to null.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LinkData(
    @field:SerializedName("file_url") var url: String? = null,
    @field:SerializedName("file_size") var size: Int? = null,
    @field:SerializedName("file_ext") var extname: String? = null,
    @field:SerializedName("file_duration") var duration: Int? = null,
    @field:SerializedName("is_uploaded") var isUploaded: Boolean? = null
) {

}
