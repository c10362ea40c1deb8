/*
 * Gson-mapped credit balance with a credit type plus remaining and total coin counts; every field
 * is nullable, so a missing JSON key leaves null.
 */
package com.rensania.aiportrait.model.pointsModel

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 1)
data class PointsDataModel(
    @SerializedName("credit_type")
    val creditType: Int?,
    @SerializedName("remain_coins")
    val remainCoins: Int?,
    @SerializedName("total_coins")
    val totalCoins: Int?
)
