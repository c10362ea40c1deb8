package com.rensania.aiportrait.model.pointsModel

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as wl1

/**
 * Every count is nullable, so callers must handle null for each one.
 */
@Keep
@StabilityInferred(parameters = 1)
data class PointsDataModel(
    @wl1("credit_type")
    val creditType: Int?,
    @wl1("remain_coins")
    val remainCoins: Int?,
    @wl1("total_coins")
    val totalCoins: Int?
)
