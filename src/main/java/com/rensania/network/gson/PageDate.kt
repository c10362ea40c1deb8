/*
 * Pairs a message with a page index; @Keep stops shrinking from removing or renaming both classes.
 */
package com.rensania.network.gson

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class PageDate(
    @JsonKey("msg")
    val msg: String,
    @JsonKey("page")
    val page: Page
) {

    @Keep
    data class Page(
        @JsonKey("page_index")
        val pageIndex: Int
    )
}
