/*
 * Gson-mapped record of one credits change, carrying account and user identifiers, the changed
 * amount, credit type, id and pid, and create and update values as Int; every field is nullable,
 * so absent JSON keys leave null.
 */
package com.rensania.aiportrait.model.pointsModel

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 1)
data class PointsHistoryModel(
    @SerializedName("account_number")
    val accountNumber: String?,
    @SerializedName("change_credits")
    val changeCredits: Int?,
    @SerializedName("create_at")
    val createAt: Int?,
    @SerializedName("credits_type")
    val creditsType: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("pid")
    val pid: String?,
    @SerializedName("update_at")
    val updateAt: Int?,
    @SerializedName("user_unique")
    val userUnique: String?
)
