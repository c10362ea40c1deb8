/*
 * Holds the state for one generation request and turns it into the flat `params` map sent with it.
 * The companion `init` picks a subtype by subscription status, sets `userMark`, runs the setup for
 * the given mode and then sets `resultUrl` from the resolved country. For subscribers it also
 * copies purchase data into the object. `buildParams` is called afterwards and fills `params` by
 * mode: "AIPhoto" writes either face-swap keys or face-image keys, and "ComfyUi" writes
 * `input_list`. Subscriber keys and `user_mark` are written last.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.functionBean.ControlArray
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.IntPut

/**
 * 定义共用参数构建规则，按不同模式进行准备
 */
abstract class BaseParams {
    var cacheKey: String? = null
    var productId: String? = null
    var imagePath: String? = null

    var outputPath: String? = null

    var controlArrays: MutableList<ControlArray?>? = null
    var taskId: String? = null
    var productType: Int? = null
    var resultUrl: String? = null

    /**
     * Written only by `buildParams` and never cleared, so a repeated call overwrites the same keys
     * and keeps any others.
     */
    var params: MutableMap<String, Any> = mutableMapOf()
    var userMark: String? = null
    var inputImage: String? = null
    var detail: Detail? = null

    var modelType: String? = null
    var vip: Boolean = false

    var inputList: List<IntPut?>? = null

    var token: String? = null

    /**
     * Uses the shared Gson instance, so a null `detail` serializes as "null".
     */
    fun getDetailJson(): String {
        return GsonUtils.getGson().toJson(detail, Detail::class.java)
    }

    companion object {
        suspend fun init(
            context: Context,
            modelType: String,
            productType: Int? = null,
            vip: Boolean? = false,
        ): BaseParams {
            // Non-subscribers get `TempParams` and subscribers get `VipPathProvider`; both receive
            // the matching `userMark` from `TempMark`.
            val baseParams: BaseParams = if (!ParamUtils.isSubscribe()) {
                TempParams().apply {
                    userMark = TempMark.instance.markIfNotSubscribed
                    LogWriter.append("user Type Temp:$userMark")
                    // A `vip` argument of true forces type 2. Otherwise `productType` must be
                    // non-null or `!!` throws. Other modes skip the setup call.
                    if (modelType == "AIPhoto") applyFaceFunction(
                        if (vip == true) 2 else productType!!
                    )
                    else if (modelType == "ComfyUi") applyComfyUi()
                }
            } else {
                VipPathProvider().apply {
                    // The purchase query must return at least one entry, and only the first one is
                    // used.
                    val purchase = ParamUtils.queryPurchase().get(0)
                    token = purchase.token
                    productId = purchase.goodsId
                    // Stored `productType` comes from `ParamUtils`, not from the argument, which
                    // only selects the face path.
                    this.productType = ParamUtils.getProductType()
                    this.vip = true
                    userMark = TempMark.instance.markIfSubscribed
                    LogWriter.append("user Type sub:$userMark")
                    if (modelType == "AIPhoto") getFaceFunctionPath(
                        if (vip == true) 2 else productType!!
                    )
                    else if (modelType == "ComfyUi") getAiPhotoPath()
                }
            }
            baseParams.resultUrl = CountryResolver.resolve(context)
            return baseParams
        }
    }

    fun buildParams() {
        val photoModel = AiPhotoMapper.toPhotoModel(detail)
        if (modelType == "AIPhoto") {
            // A null faceFun is handled like false, so the face-swap keys are sent.
            if (photoModel.faceFun == null || photoModel.faceFun == false) {
                params["face_swap"] = inputImage ?: ""
                if (controlArrays != null) {
                    controlArrays!!.forEach {
                        if (it?.control_img.isNullOrEmpty()) {
                            it!!.control_img = inputImage
                        } else {
                            it!!.control_img = "https://cdn.example/" + it.control_img
                            LogWriter.append("use ${it.control_img}")
                        }
                    }
                    params["control_array"] = controlArrays!!
                }
                // Only word 0 sends a source image URL. Other types send an empty string.
                if (photoModel.word == 0) {
                    params["image_url"] = "https://cdn.example//" + imagePath
                    LogWriter.append("use $imagePath")
                } else {
                    params["image_url"] = ""
                }
            } else {
                params["face_img"] = inputImage ?: ""
                params["original_img"] = "https://cdn.example//$imagePath"
                LogWriter.append("use $imagePath")
            }
        } else if (modelType == "ComfyUi") {
            if (!inputList.isNullOrEmpty()) {
                // Only type-0 entries get their url replaced. A null list is sent as an empty
                // string.
                inputList?.forEach {
                    if (it?.type == 0) {
                        it.url = inputImage ?: ""
                    }
                }
            }
            params["input_list"] = inputList ?: ""
        }
        // Only subscriber objects add purchase keys, and `product_type` falls back to 1.
        if (vip) {
            params["token"] = token ?: ""
            params["product_id"] = productId ?: ""
            params["product_type"] = productType ?: 1
        }
        // `userMark` must be set by now, or `!!` throws.
        params["user_mark"] = userMark!!
    }
}
