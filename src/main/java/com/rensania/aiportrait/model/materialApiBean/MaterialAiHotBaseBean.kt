/*
 * Wraps the Effect that Gson parses from the "effect127" key.
 */
package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialAiHotBaseBean(
    @SerializedName("effect127")
    val effect: Effect
)
