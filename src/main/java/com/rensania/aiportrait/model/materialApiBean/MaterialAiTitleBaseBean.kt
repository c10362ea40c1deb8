/*
 * Wraps the Effect that Gson parses from the "effect128" key.
 */
package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialAiTitleBaseBean(
    @SerializedName("effect128")
    val effect: Effect
)
