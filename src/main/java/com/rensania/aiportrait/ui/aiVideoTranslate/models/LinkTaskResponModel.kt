/*
 * Decodes a job response: title, job id and thumbnail strings, plus three nested LinkData objects
 * that Gson fills from the media, audio and mute_video keys.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LinkTaskResponModel(
    @field:SerializedName("title") var titleText: String? = null,
    @field:SerializedName("job_id") var jobId: String? = null,
    @field:SerializedName("thumbnail_url") var thumbnail: String? = null,
    @field:SerializedName("media") var mediaData: LinkData? = null,
    @field:SerializedName("audio") var audioData: LinkData? = null,
    @field:SerializedName("mute_video") var muteVideoData: LinkData? = null
) {

}
