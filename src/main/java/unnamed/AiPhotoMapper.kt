/*
 * Converts a material API Detail into an AIPhotoModel. Title, preview URL, free flag, file URL and
 * size are copied straight from the Detail. When its config string is non-empty, Gson parses it
 * into a ConfigBean whose generation settings are copied over, with list fields turned into
 * primitive arrays or JSON strings. A malformed config is logged and rethrown, so no partly filled
 * model is returned. The parseId, parseFunType and parsePreviewSize helpers each read one key from
 * the same kind of config JSON with org.json, and fall back to null, -1 or 7 to 10 on any failure.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import com.rensania.aiportrait.model.materialApiBean.ConfigBean
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

object AiPhotoMapper {

    /**
     * 将 Detail 映射成 AIPhotoModel
     *
     * @param detail materialApiBean.Detail（可能为 null）
     * @return 映射后的 AIPhotoModel
     */
    fun toPhotoModel(detail: Detail?): AIPhotoModel {
        val photoModel = AIPhotoModel()

        // With a null detail, title, previewUrl and isFree are set to null and every other field
        // keeps the value AIPhotoModel() gave it.
        photoModel.title = detail?.title?.translate?.en
        photoModel.previewUrl = detail?.previewUrl
        photoModel.isFree = detail?.isFree()

        detail?.let {
            photoModel.fileUrl = it.fileUrl
            photoModel.fileSize = it.size.fileSize
        }

        val configString = detail?.config
        // detail is checked again here so that detail.shareTag below can be read without a safe
        // call.
        if (detail != null && !configString.isNullOrEmpty()) {
            try {
                val configBean = GsonUtils.getGson().fromJson(
                    configString, ConfigBean::class.java
                )

                photoModel.strength = configBean.strength
                photoModel.objKey = configBean.obj_key
                // filterNotNull drops null entries before the conversion, so a JSON array [1,
                // null, 3] becomes a two-element array; a missing array stays null.
                photoModel.seed = configBean.seed?.filterNotNull()?.toLongArray()
                photoModel.resolution = configBean.resolution?.filterNotNull()?.toIntArray()
                photoModel.preview = configBean.preview?.filterNotNull()?.toIntArray()
                photoModel.samplerName = configBean.samplerName
                photoModel.vaeModels = configBean.vaemodels
                photoModel.upscale = configBean.upscale
                photoModel.scaleNum = configBean.scaleNum
                photoModel.enableHr = configBean.enableHr
                photoModel.hiresUpscale = configBean.hiresupscale
                photoModel.hrScale = configBean.hrScale
                photoModel.faceRestorerName = configBean.faceRestorerName
                photoModel.upscalerScale = configBean.upscalerScale
                photoModel.upscalerVisibility = configBean.upscalerVisibility
                photoModel.clip = configBean.clip
                photoModel.ddimSteps = configBean.ddimSteps
                photoModel.prompt = configBean.prompt
                photoModel.modelId = configBean.modelId
                photoModel.negativePrompt = configBean.negativePrompt
                photoModel.scale = configBean.scale
                photoModel.word = configBean.word
                photoModel.faceIndex = configBean.faceIndex
                photoModel.faceRestoration = configBean.faceRestoration
                photoModel.fidelityWeight = configBean.fidelityWeight

                // shareTag sits inside the try block, so it is set only when the config parses.
                photoModel.shareTag = detail.shareTag

                photoModel.id = configBean.id
                photoModel.day = configBean.day
                photoModel.objArray = configBean.obj_array
                // Each control entry is serialized back into its own JSON string, so the model
                // holds a list of JSON texts; input_list below is handled the same way.
                photoModel.controlArray =
                    configBean.control_array?.map { control ->
                        GsonUtils.getGson().toJson(control)
                    }
                photoModel.isHr = configBean.is_hr
                photoModel.faceFun = configBean.face_fun

                photoModel.hrModelId = configBean.hr_model_id
                photoModel.hrMultiple = configBean.hr_multiple
                photoModel.workflow = configBean.workflow
                photoModel.inputList =
                    configBean.input_list?.map { input ->
                        GsonUtils.getGson().toJson(input)
                    }
                photoModel.outputList = configBean.output_list

                // fun_type 8 maps to "ComfyUi", and so does any other template whose config
                // carries a ComfyUI workflow (the hug templates); the rest give "AIPhoto".
                when (configBean.fun_type) {
                    8 -> {
                        photoModel.modelType = "ComfyUi"
                    }

                    else -> {
                        photoModel.modelType = if (configBean.workflow != null) "ComfyUi" else "AIPhoto"
                    }
                }
            } catch (e: JsonSyntaxException) {
                LogWriter.append(
                    "--------------------------------------------------------------------------" +
                            photoModel.title +
                            " json error"
                )
                // Rethrowing passes the parse error to the caller; only JsonSyntaxException is
                // logged here before it propagates.
                throw e
            }
        }

        return photoModel
    }


    /**
     * 尝试从 config JSON 字符串里解析 "id"
     */
    fun parseId(config: String): String? {
        return try {
            // A missing key or malformed JSON throws, and the catch turns that into null.
            JSONObject(config).getString("id")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 尝试从 config JSON 字符串里解析 "fun_type"
     */
    fun parseFunType(config: String): Int {
        return try {
            // Any failure, including an absent key, yields -1.
            JSONObject(config).getInt("fun_type")
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * 尝试从 config JSON 字符串里解析 "preview" 尺寸（取前两项，失败时为 7 to 10）
     */
    fun parsePreviewSize(config: String): Pair<Int, Int> {
        return try {
            JSONObject(config).getJSONArray("preview").let {
                // Only the first two entries are read; a shorter array throws and falls back, e.g.
                // [512] gives 7 to 10.
                it.getInt(0) to it.getInt(1)
            }
        } catch (e: Exception) {
            7 to 10
        }
    }
}
