package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Counts and durations are typed Double, so whole numbers need converting before use as Int.
 */
@Keep
data class TaskModel(
    @field:SerializedName("client_time")
    val clientTime: Double?,
    @field:SerializedName("job_id")
    val jobId: String?,
    @field:SerializedName("res_url")
    val resUrl: String?,
    @field:SerializedName("status")
    val status: String?,
    @field:SerializedName("template_name")
    val templateName: String?,
    @field:SerializedName("wait_count")
    val waitCount: Double?,
    @field:SerializedName("queue_duration")
    val queue_duration: Double?,
    @field:SerializedName("ai_handle_duration")
    val ai_handle_duration: Double?,
    @field:SerializedName("result_urls")
    val result_urls: List<String>? = null,
    // A music job's result: its title and lyrics prompt, its cover and its audio.
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("prompt")
    val prompt: String? = null,
    @field:SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @field:SerializedName("audio_res_url")
    val audioResUrl: String? = null,
    // A video translation's subtitles, in the video's language and in the target language.
    @field:SerializedName("source_subtitle")
    val suorceSubTitle: String? = null,
    @field:SerializedName("translate_subtitle")
    val translateSubTitle: String? = null
)
