/*
 * Gson fills this from a response's "result" object, leaving it null when the key is absent.
 */
package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespondModel(
    @field:SerializedName("result")
    val result: Result?
)
