package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import unnamed.SerializedName

/**
 * The JSON key is "effect127", not "effect".
 */
@Keep
data class MaterialAiHotBaseBean(
    @SerializedName("effect127")
    val effect: Effect
)
