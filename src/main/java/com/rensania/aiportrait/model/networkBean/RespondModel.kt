package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as la0

/**
 * Result is nullable, so callers must handle a response without it.
 */
@Keep
data class RespondModel(
    @field:la0("result")
    val result: Result?
)
