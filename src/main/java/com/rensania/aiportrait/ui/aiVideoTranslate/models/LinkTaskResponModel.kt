package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

/**
 * Every field may be null; media, audio and muteVideoData are separate LinkData entries, each
 * possibly absent.
 */
@Keep
class LinkTaskResponModel(
    @field:wl1("title") var titleText: String? = null,
    @field:wl1("job_id") var jobId: String? = null,
    @field:wl1("thumbnail_url") var thumbnail: String? = null,
    @field:wl1("media") var mediaData: LinkData? = null,
    @field:wl1("audio") var audioData: LinkData? = null,
    @field:wl1("mute_video") var muteVideoData: LinkData? = null
) {

}
