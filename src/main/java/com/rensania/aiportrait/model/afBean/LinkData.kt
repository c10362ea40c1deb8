package com.rensania.aiportrait.model.afBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

/**
 * Every field is nullable, so callers must handle each one missing.
 */
@Keep
data class LinkData(
    @wl1("a") val guideSort: String?,
    @wl1("b") val mainTabIndex: Int?,
    @wl1("c") val subBannerSort: String?,
    @wl1("d") val adsSource: Int?,
    @wl1("e") val bannerSort: String?,
    @wl1("h") val styleId: Int?,
)
