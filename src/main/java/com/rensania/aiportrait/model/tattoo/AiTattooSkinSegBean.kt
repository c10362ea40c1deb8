/*
 * Gson maps the job_id and res_image_url JSON fields onto these nullable strings.
 */
package com.rensania.aiportrait.model.tattoo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AiTattooSkinSegBean(
    @SerializedName("job_id")
    val jobId: String?,
    @SerializedName("res_image_url")
    val resImageUrl: String?,
)
