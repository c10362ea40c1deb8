package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as la0

/**
 * Counts and durations are typed Double, so whole numbers need converting before use as Int.
 */
@Keep
data class TaskModel(
    @field:la0("client_time")
    val clientTime: Double?,
    @field:la0("job_id")
    val jobId: String?,
    @field:la0("res_url")
    val resUrl: String?,
    @field:la0("status")
    val status: String?,
    @field:la0("template_name")
    val templateName: String?,
    @field:la0("wait_count")
    val waitCount: Double?,
    @field:la0("queue_duration")
    val queue_duration: Double?,
    @field:la0("ai_handle_duration")
    val ai_handle_duration: Double?,
    @field:la0("result_urls")
    val result_urls: List<String>? = null,
    // A music job's result: its title and lyrics prompt, its cover and its audio.
    @field:la0("title")
    val title: String? = null,
    @field:la0("prompt")
    val prompt: String? = null,
    @field:la0("thumbnail_url")
    val thumbnailUrl: String? = null,
    @field:la0("audio_res_url")
    val audioResUrl: String? = null,
    // A video translation's subtitles, in the video's language and in the target language.
    @field:la0("source_subtitle")
    val suorceSubTitle: String? = null,
    @field:la0("translate_subtitle")
    val translateSubTitle: String? = null
)
