/*
 * Gson maps the single-letter JSON keys a–e and h onto six nullable fields, and any absent key
 * leaves its field null.
 */
package com.rensania.aiportrait.model.afBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LinkData(
    @SerializedName("a") val guideSort: String?,
    @SerializedName("b") val mainTabIndex: Int?,
    @SerializedName("c") val subBannerSort: String?,
    @SerializedName("d") val adsSource: Int?,
    @SerializedName("e") val bannerSort: String?,
    @SerializedName("h") val styleId: Int?,
)
