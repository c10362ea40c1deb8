/*
 * Wraps a single Effect read from the JSON key effect128; the field is non-nullable in Kotlin.
 */
package com.rensania.aiportrait.model.homeCategoryBean

import androidx.annotation.Keep

import com.rensania.aiportrait.model.materialApiBean.Effect

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class MaterialHomeCategoryBean(
    @JsonField("effect128")
    val effect: Effect,
)
