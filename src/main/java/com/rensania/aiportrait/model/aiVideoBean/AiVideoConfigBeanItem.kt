/*
 * Gson fills one category config from snake_case keys; every field is nullable, so missing keys
 * become null, and list entries stay untyped.
 */
package com.rensania.aiportrait.model.aiVideoBean

import androidx.annotation.Keep
import com.rensania.aiportrait.model.materialApiBean.Title
import com.google.gson.annotations.SerializedName

@Keep
data class AiVideoConfigBeanItem(
    @SerializedName("category_id") val categoryId: Int?,
    @SerializedName("layout") val layout: Int?,
    @SerializedName("list") val list: List<Any?>?,
    @SerializedName("title") val title: Title?,
    @SerializedName("version") val version: String?
)
