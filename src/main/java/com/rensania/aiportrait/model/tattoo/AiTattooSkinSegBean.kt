package com.rensania.aiportrait.model.tattoo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

/**
 * Kept from shrinking. Both fields are nullable, so either may be absent.
 */
@Keep
data class AiTattooSkinSegBean(
    @wl1("job_id")
    val jobId: String?,
    @wl1("res_image_url")
    val resImageUrl: String?,
)
