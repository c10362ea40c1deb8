/*
 * Gson-mapped wrapper that reads one Effect from the JSON key effect114.
 */
package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialTestAiHotBaseBean(
    @SerializedName("effect114")
    val effect: Effect
)
