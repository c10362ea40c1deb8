package com.rensania.aiportrait.model.pointsModel

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as wl1

/**
 * All fields are nullable and must be null-checked before use; createAt and updateAt are held as
 * Int?, not Long.
 */
@Keep
@StabilityInferred(parameters = 1)
data class PointsHistoryModel(
    @wl1("account_number")
    val accountNumber: String?,
    @wl1("change_credits")
    val changeCredits: Int?,
    @wl1("create_at")
    val createAt: Int?,
    @wl1("credits_type")
    val creditsType: Int?,
    @wl1("id")
    val id: Int?,
    @wl1("pid")
    val pid: String?,
    @wl1("update_at")
    val updateAt: Int?,
    @wl1("user_unique")
    val userUnique: String?
)
