package com.rensania.aiportrait.model.functionBean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.rensania.aiportrait.model.materialApiBean.IntPut

/**
 * One AI photo template, filled by AiPhotoMapper.toPhotoModel from a Detail and its config. Every
 * field stays null when the detail has no config.
 */
@Keep
class AIPhotoModel {
    var title: String? = null
    var subtitle: String? = null
    var url: String? = null
    var timestamp: Long? = null
    var previewUrl: String? = null
    var isFree: Int? = null
    var fileUrl: String? = null
    var fileSize: Long? = null

    var strength: Float? = null
    var objKey: String? = null
    var seed: LongArray? = null
    var resolution: IntArray? = null
    var preview: IntArray? = null
    var samplerName: Int? = null
    var vaeModels: Int? = null
    var upscale: String? = null
    var scaleNum: Int? = null
    var enableHr: Boolean? = null
    var hiresUpscale: String? = null
    var hrScale: Int? = null
    var faceRestorerName: String? = null
    var upscalerScale: Float? = null
    var upscalerVisibility: Float? = null
    var clip: Int? = null
    var ddimSteps: Int? = null
    var prompt: String? = null
    var modelId: Int? = null
    var negativePrompt: String? = null
    var scale: Float? = null

    // The config's "word": 0 makes an image from one of objArray's images (face-change-iti), 1
    // from the prompt alone (face-change-tti).
    var word: Int? = null
    var faceIndex: Int? = null
    var faceRestoration: Boolean? = null
    var fidelityWeight: Float? = null
    var shareTag: String? = null
    var id: String? = null
    var day: Int? = null

    // Source images of the template; one is picked per request.
    var objArray: List<String>? = null

    // Each control_array entry as its JSON text.
    var controlArray: List<String>? = null
    var isHr: Boolean? = null

    // The config's "face_fun": when true the user's face is sent as face_img with the picked image
    // as original_img, in place of face_swap.
    var faceFun: Boolean? = null
    var hrModelId: Int? = null
    var hrMultiple: Int? = null

    var workflow: String? = null

    // Each input_list entry as its JSON text.
    var inputList: List<String>? = null
    var outputList: List<String>? = null

    // "ComfyUi" for fun_type 8, "AIPhoto" for any other config.
    var modelType: String? = null

    /**
     * The template's other images, objArray without [obj].
     */
    fun getObjList(obj: String): List<String>? = objArray?.filter { it != obj }

    /**
     * A random seed of the template that is not in [usedSeeds], or -1 when none is left.
     */
    fun pickSeed(usedSeeds: Set<Long>): Long = seed?.filter { it !in usedSeeds }?.randomOrNull() ?: -1L

    /**
     * The first input asks for a crop ratio, so the face is cropped to it before upload.
     */
    fun needsFaceCrop(): Boolean =
        inputList?.firstOrNull()?.let { Gson().fromJson(it, IntPut::class.java)?.crop } != null

    /**
     * A config was parsed into this model.
     */
    fun isReady(): Boolean = modelType != null
}
