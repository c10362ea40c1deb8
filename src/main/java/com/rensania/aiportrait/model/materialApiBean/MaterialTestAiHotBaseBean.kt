package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import unnamed.wl1

@Keep
data class MaterialTestAiHotBaseBean(
    @wl1("effect114")
    val effect: Effect
)
