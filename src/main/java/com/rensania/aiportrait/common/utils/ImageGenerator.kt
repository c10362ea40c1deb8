package com.rensania.aiportrait.common.utils

import android.content.Context
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import unnamed.BaseParams
import unnamed.ParamUtils

/**
 * The request of a redraw job: the ComfyUI template [model], its picture at [path] (written by the
 * caller before the request is submitted through TaskSubmitter).
 */
object ImageGenerator {
    suspend fun generate(context: Context, path: String, model: AIPhotoModel): BaseParams =
        ParamUtils.createComfyUIParams(context, null, model).apply { taskId = path }
}
