/*
 * Builds the request parameters for AI photo and ComfyUI generation jobs, and answers purchase
 * questions by combining orders from the store and the cache. The two create methods each
 * initialise a BaseParams, name its result file through getFileName and getPhotoOssName, and then
 * fill a params map. Seeds and images handed to AI photo jobs are recorded in two process-wide
 * sets, so later jobs prefer unused ones. The same Detail is later passed to releaseUsedResources,
 * which returns its seed and image to the pool.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import com.rensania.aiportrait.model.functionBean.ControlArray
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.materialApiBean.IntPut
import com.rensania.pay.model.OrderInfo

object ParamUtils {
    /**
     * Seeds reserved by createAIPhotoParams; each reserved seed is also written to detail.usedSeed
     * so releaseUsedResources can remove it.
     */
    val usedSeeds = HashSet<Long>()
    /**
     * Image paths handed out by createAIPhotoParams; an image stays here until
     * releaseUsedResources removes the Detail's currentObj.
     */
    val usedImages = HashSet<String>()

    /**
     * True when the cache or the store reports any order; the else branch reads the store directly
     * a second time.
     */
    suspend fun isSubscribe(): Boolean {
        val orders = queryPurchase()
        return if (orders.isNotEmpty()) {
            true
        } else {
            StoreHolder.getStore().queryPurchases().isNotEmpty()
        }
    }

    /**
     * Store orders come first and cache orders follow, with no deduplication, so an order known to
     * both sources appears twice.
     */
    suspend fun queryPurchase(): List<OrderInfo> {
        val orderInfoServer = queryPurchaseFromServer()
        val orderInfoStore = queryPurchaseFromStore()
        val orderInfoList = ArrayList<OrderInfo>()
        orderInfoList.addAll(orderInfoStore)
        orderInfoList.addAll(orderInfoServer)
        return orderInfoList
    }

    /**
     * The account the credit service keeps the subscription's credits under: the order id of the
     * user's first subscription order, or its purchase token when it has none. Null without a
     * subscription.
     */
    suspend fun getNormalSubAccountNumber(): String? =
        queryPurchaseFromServer().firstOrNull()?.let { it.orderId ?: it.token }

    /**
     * The account the credit service keeps bought credit packs under: the order id of the user's
     * first store (lifetime) order, or its purchase token when it has none. Null without one.
     */
    suspend fun getOverlayAccountNumber(): String? =
        queryPurchaseFromStore().firstOrNull()?.let { it.orderId ?: it.token }

    suspend fun queryPurchaseFromStore(): List<OrderInfo> {
        return StoreHolder.getStore().queryPurchases()
    }

    suspend fun queryPurchaseFromServer(): List<OrderInfo> {
        return StoreHolder.getCache().queryPurchases()
    }

    /**
     * Null fields are skipped; the seed is converted to Long so it matches the set's element type.
     */
    fun releaseUsedResources(detail: Detail) {
        detail.usedSeed?.let { usedSeeds.remove(it.toLong()) }
        detail.currentObj?.let { usedImages.remove(it) }
    }

    /**
     * Requires at least one order overall, since orders[0] throws on an empty list. Returns 1 when
     * the cache has any order or the store has none. Otherwise the cache is empty, so orders[0] is
     * the first store order: it gives 2 if that order has an order id and 3 if not. For example,
     * an empty cache plus one store order with a null orderId gives 3.
     */
    suspend fun getProductType(): Int {
        val orders = queryPurchase()
        val orderInfo = orders[0]
        val orderInfoServerList = queryPurchaseFromServer()
        if (orderInfoServerList.isNotEmpty()) {
            return 1
        }
        val orderInfoStoreList = queryPurchaseFromStore()
        if (orderInfoStoreList.isEmpty()) {
            return 1
        }
        return if (orderInfo.orderId.isNullOrEmpty()) 3 else 2
    }

    /**
     * model.word must be non-null and is passed to BaseParams.init as the version id.
     */
    suspend fun createAIPhotoParams(context: Context, detail: Detail, model: AIPhotoModel): BaseParams {
        // 生成 BaseParams 对象
        val versionId = model.word!!
        val isHr = model.isHr
        val baseParams = BaseParams.init(context, "AIPhoto", versionId, isHr)
        baseParams.detail = detail
        baseParams.modelType = "AIPhoto"

        // 生成结果文件名
        val fileName = getFileName(context, baseParams)
        baseParams.resultUrl = fileName

        // 处理图片逻辑
        model.objArray?.let { images ->
            images.forEach {
                LogWriter.append("image :$it",true)
            }
            // A new image is picked only when the Detail has none yet, so reusing a Detail keeps
            // its image. With images [a, b, c] and usedImages {a, b}, only c can be chosen. If
            // every image is in use, the filter result is empty and any of the three is picked at
            // random.
            if (images.isNotEmpty() && detail.currentObj == null) {
                val availableImages = model.objArray!!.filter { it !in usedImages }.ifEmpty { images.toList() }
                val selected = availableImages.indices.random()
                baseParams.imagePath = availableImages[selected]
                detail.currentObj = availableImages[selected]
            } else {
                // Also reached when the image list is empty; imagePath then takes
                // detail.currentObj, which may be null.
                baseParams.imagePath = detail.currentObj
            }
            // Re-adding an image that is already reserved has no effect, because the set ignores
            // duplicates.
            baseParams.imagePath?.let { usedImages.add(it) }
        }

        // 生成 params 对象
        val paramsMap: MutableMap<String, Any> = if (model.isHr != false && model.isHr != null) {
            mutableMapOf<String, Any>().apply {
                model.hrModelId?.let { put("hr_model_id", it.toInt()) }
                model.isHr?.let { put("is_hr", it) }
                model.hrMultiple?.let { put("hr_multiple", it.toInt()) }
            }
        } else {
            mutableMapOf<String, Any>().apply {
                if (model.strength != null) {
                    put("strength", model.strength!!)
                }
                put("prompt", model.prompt ?: "")
                put("negative_prompt", model.negativePrompt ?: "")
                // modelId and resolution are asserted non-null and throw otherwise.
                put("model_id", model.modelId!!)
                put("resolution", model.resolution!!)
                put("batch_size", 1)
                put("scale", model.scale ?: 10f)
                put("ddim_steps", model.ddimSteps ?: 30)
                put("face_index", model.faceIndex ?: 0)
                put("fidelity_weight", model.fidelityWeight ?: 0.5)

                if (model.seed != null) {
                    // The pick is made against the seeds already reserved. A result of -1 is still
                    // sent but is neither reserved nor recorded on the Detail.
                    val seed = model.pickSeed(usedSeeds)
                    if (seed != -1L) {
                        usedSeeds.add(seed)
                        detail.usedSeed = seed
                    }
                    put("seed", seed)
                    LogWriter.append("seed : $seed")
                } else {
                    // Without seeds, -1 is sent and no seed is reserved.
                    put("seed", -1)
                }

                model.samplerName?.let { put("sampler_name", it.toInt()) }
                model.vaeModels?.let { put("vae_models", it.toInt()) }
                model.upscale?.let { put("upscale", it) }
                model.scaleNum?.let { put("scale_num", it.toInt()) }
                model.enableHr?.let { put("enable_hr", it) }
                model.hiresUpscale?.let { put("hires_upscale", it) }
                model.hrScale?.let { put("hr_scale", it.toInt()) }
                model.faceRestorerName?.let { put("face_restorer_name", it) }
                // word is sent as an Int.
                model.word?.let { put("word", it.toInt()) }
                model.upscalerScale?.let { put("upscaler_scale", it.toFloat()) }
                model.upscalerVisibility?.let { put("upscaler_visibility", it.toFloat()) }
                model.clip?.let { put("clip", it.toInt()) }

                // 解析 control_arrays
                model.controlArray?.let { controlArrays ->
                    val parsedControlArrays = controlArrays.map { controlArrayJson ->
                        GsonUtils.getGson().fromJson(controlArrayJson, ControlArray::class.java)
                    }
                    // Each control array JSON string is parsed into a ControlArray, and the
                    // results are stored on baseParams rather than in the params map.
                    baseParams.controlArrays = parsedControlArrays.toMutableList()
                }
            }
        }

        baseParams.params = paramsMap
        return baseParams

    }

    /**
     * False when there is no use-time record or when it reports portrait time as over or zero;
     * true otherwise.
     */
    fun hasPortraitTime(context: Context): Boolean {
        val tempMark = TempMark.instance
        if (tempMark.getUseTime() == null) {
            return false
        } else if (tempMark.getUseTime()!!.isPortraitOver()) {
            return false
        } else if (tempMark.getUseTime()!!.isPortraitZero()) {
            return false
        }
        return true
    }

    /**
     * detail may be null here, and no seed or image reservation takes place.
     */
    suspend fun createComfyUIParams(context: Context, detail: Detail?, model: AIPhotoModel): BaseParams {
        // 生成 BaseParams 对象
        LogWriter.append("comfyUi Params init")
        val baseParams = BaseParams.init(context, "ComfyUi")

        baseParams.detail = detail
        baseParams.modelType = "ComfyUi"

        // 生成结果文件名
        val fileName = getFileName(context, baseParams)
        baseParams.resultUrl = fileName

        // 生成 params 对象
        val paramsMap: MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
            // workflow and outputList must be non-null; the !! assertions throw otherwise.
            put("work_flow", model.workflow!!)
            // Each input JSON string is parsed into an IntPut, and the results go to
            // baseParams.inputList, not into the params map.
            model.inputList?.let {inputs ->
                val inputParamsArrays = inputs.map { inputParamsJson ->
                    GsonUtils.getGson().fromJson(inputParamsJson, IntPut::class.java)
                }
                baseParams.inputList = inputParamsArrays
            }
            put("output_list", model.outputList!!)
        }

        baseParams.params = paramsMap
        return baseParams
    }

    /**
     * A null modelType becomes an empty string, which getPhotoOssName handles in its fallback
     * branch using aIPhotoFrequency.
     */
    private suspend fun getFileName(context: Context, params: BaseParams): String {
        val type = params.modelType
        val suffix = getPhotoOssName(context, type.orEmpty())
        LogWriter.append("oss name:$suffix",true)
        return suffix
    }

    /**
     * Produces timestamp_AIPORT_count_subState_country_useTime_Android_1_2_1. Here count is
     * comfyUi for "ComfyUi" and aIPhotoFrequency for any other type, and the timestamp is in
     * milliseconds.
     */
    private suspend fun getPhotoOssName(context: Context, type: String): String {
        val timestamp = System.currentTimeMillis()
        val userAttributesData = UserAttributesRepository.getUserAttributes(context,type)
        val countryCode = userAttributesData.country
        val version = "1.2.1"
        val platform = "Android"

        // 构建 UserAttributes 部分
        val userPart = if (type == "AIPhoto") {
            "${userAttributesData.aIPhotoFrequency}_${userAttributesData.subState}"
        } else if (type == "ComfyUi") {
            "${userAttributesData.comfyUi}_${userAttributesData.subState}"
        } else {
            "${userAttributesData.aIPhotoFrequency}_${userAttributesData.subState}"
        }

        // 构建版本号部分，格式如 1_2_1
        val versionPart = version.replace(".", "_")

        // 拼接完整字符串
        return "${timestamp}_AIPORT_${userPart}_${countryCode}_${userAttributesData.useTime}_${platform}_$versionPart"
    }
}
