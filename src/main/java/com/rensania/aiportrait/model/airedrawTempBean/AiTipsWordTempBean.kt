/*
 * Gson-mapped wrapper that reads one Effect from the JSON key effect176.
 */
package com.rensania.aiportrait.model.airedrawTempBean

import androidx.annotation.Keep
import com.rensania.aiportrait.model.materialApiBean.Effect
import com.google.gson.annotations.SerializedName

@Keep
data class AiTipsWordTempBean(
    @SerializedName("effect176")
    val effect: Effect
)
