package com.rensania.aiportrait.model.airedrawTempBean

import androidx.annotation.Keep
import com.rensania.aiportrait.model.materialApiBean.Effect
import com.google.gson.annotations.SerializedName as wl1

@Keep
data class AiTipsWordTempBean(
    @wl1("effect176")
    val effect: Effect
)
