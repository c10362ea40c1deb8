/*
 * Holds a job's id and its is_nsfw flag as parsed by Gson; absent keys stay null.
 */
package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Result(
    @field:SerializedName("is_nsfw")     //is_nsfw不同命名风格*********
    val isNsfw: Boolean?,
    @field:SerializedName("job_id")
    val jobId: String?
)
