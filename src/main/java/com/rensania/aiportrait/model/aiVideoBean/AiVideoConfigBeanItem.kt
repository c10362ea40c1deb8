package com.rensania.aiportrait.model.aiVideoBean

import androidx.annotation.Keep
import com.rensania.aiportrait.model.materialApiBean.Title
import com.google.gson.annotations.SerializedName as wl1

/**
 * All fields are nullable, and list elements are untyped Any? needing casts.
 */
@Keep
data class AiVideoConfigBeanItem(
    @wl1("category_id") val categoryId: Int?,
    @wl1("layout") val layout: Int?,
    @wl1("list") val list: List<Any?>?,
    @wl1("title") val title: Title?,
    @wl1("version") val version: String?
)
