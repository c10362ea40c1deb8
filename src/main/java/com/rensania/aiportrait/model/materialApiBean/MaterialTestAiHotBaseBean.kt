package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

@Keep
data class MaterialTestAiHotBaseBean(
    @wl1("effect114")
    val effect: Effect
)
