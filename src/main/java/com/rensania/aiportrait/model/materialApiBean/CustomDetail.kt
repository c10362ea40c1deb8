package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * What a generation task carries besides its template: the inputs sent, the job id and the
 * results it got. It is stored as JSON with the task's history record and handed to the share
 * page. A template [Detail] becomes one through a JSON round trip, which keeps the title and the
 * file and video URLs.
 */
@Keep
@Parcelize
data class CustomDetail(
    /** Partial redraw: the uploaded source image. */
    var input: String? = null,
    /** Partial redraw: the uploaded mask. */
    var mask: String? = null,
    /** Partial redraw: the side read from the request. */
    var fidelity: Int? = null,
    /** AI baby: the mother's photo path. */
    var mother: String? = null,
    /** AI baby: the father's photo path. */
    var father: String? = null,
    var titleName: String? = null,
    var promptText: String? = null,
    /** Video translation: the task type it was started with. */
    var taskStep: Int = 0,
    /** AI baby: the chosen gender. */
    var gender: Int = 0,
    var jodId: String? = null,
    /** The task's source file (the uploaded photo or video), or the result cover once known. */
    var path: String? = null,
    var prompt: String? = null,
    var subTitlePath: String? = null,
    var transSubTitlePath: String? = null,
    var audioUrl: String? = null,
    var audioPath: String? = null,
    var tumbImg: String? = null,
    /** AI baby: the resemblance slider. */
    var sliderValue: Float? = null,
    /** Text to video: the style id. */
    var temperature: String? = null,
    var aiMusicLyrics: String? = null,
    /** Text to image: the size of the chosen ratio. */
    var imageSize: String? = null,
    var entrance: String? = null,
    var templateName: String? = null,
    @JsonKey("title")
    var title: Title? = null,
    @JsonKey("file_url")
    var fileUrl: String? = null,
    @JsonKey("video_url")
    var videoUrl: String? = null,
    var videoPath: String? = null,
) : Parcelable
