package com.rensania.aiportrait.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.model.afBean.LinkData
import unnamed.TempMark
import com.rensania.aiportrait.model.pointsModel.PointsDataModel
import com.rensania.aiportrait.viewmodel.main.MainViewModel
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import com.blankj.utilcode.util.GsonUtils as DimenUtil
import unnamed.FeatureType
import unnamed.ExtraRegistry
import unnamed.SpUtils as KeyValueStore
import unnamed.SharedParams
import unnamed.TranslateTask

object DataHelper {

    /**
     * Kept only in memory, so it resets to true on every process start.
     */
    private var enabled = true
    fun setEnabled(enabled: Boolean) {
        DataHelper.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * 保存一次性标记
     */
    fun setTag(context: Context, key: String, enabled: Boolean) {
        val prefs = context.getSharedPreferences("sp_tag_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit().putBoolean("key", enabled)
        editor.apply()
    }

    /**
     * 重置指定标记
     */
    fun clearTag(context: Context, key: String) {
        // This writes false to the "sp_$key" file, the one isKeyEnabled reads, not the
        // "sp_tag_$key" file used by setTag, isTagged and hasTag.
        val prefs = context.getSharedPreferences("sp_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit().putBoolean("key", false)
        editor.apply()
    }

    fun markFirstGuideShown(context: Context) {
        val prefs = context.getSharedPreferences("sp_first_guide", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // The key uses only the major and minor parts of the version name. For example, "1.50.0"
        // gives "first_guide_1.50", so the guide counts as unseen again after a minor bump but not
        // after a patch bump. The version name needs at least one dot, or time[1] is out of
        // bounds.
        val time = AppUtils.getAppVersionName().split(".")
        editor.putBoolean("first_guide_${time[0]}.${time[1]}", false) // 标记为非首次
        editor.apply()
    }

    fun isFirstGuide(context: Context): Boolean {
        val prefs = context.getSharedPreferences("sp_first_guide", Context.MODE_PRIVATE)
        // Must build the same key as markFirstGuideShown, or the guide never counts as shown.
        val time = AppUtils.getAppVersionName().split(".")
        return prefs.getBoolean("first_guide_${time[0]}.${time[1]}", true)
    }

    fun markFirstShowStartDone(context: Context) {
        val prefs: SharedPreferences =
            context.getSharedPreferences("sp_first_show_start", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("first_show_start", false).apply()
    }

    fun isFirstShowStart(context: Context): Boolean {
        val prefs: SharedPreferences =
            context.getSharedPreferences("sp_first_show_start", Context.MODE_PRIVATE)
        return prefs.getBoolean("first_show_start", true)
    }

    fun isTagged(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences("sp_tag_$key", Context.MODE_PRIVATE)
        return prefs.getBoolean("key", false)
    }

    /**
     * Reads the same file and default as isTagged, so both always agree.
     */
    fun hasTag(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences("sp_tag_$key", Context.MODE_PRIVATE)
        return prefs.getBoolean("key", false)
    }

    /**
     * Returns true until clearTag has run for this key.
     */
    fun isKeyEnabled(context: Context, key: String): Boolean {
        val prefs = context.getSharedPreferences("sp_$key", Context.MODE_PRIVATE)
        return prefs.getBoolean("key", true)
    }

    /**
     * A null value is stored as true.
     */
    fun setTagValue(context: Context, key: String, enabled: Boolean? = null) {
        val prefs = context.getSharedPreferences("sp_tag_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit().putBoolean("key", enabled ?: true)
        editor.apply()
    }

    /**
     * Each key gets its own preferences file, and the value is always stored under the entry
     * "key".
     */
    fun getConfigString(context: Context, key: String): String? {
        val prefs = context.getSharedPreferences("sp_config_String_$key", Context.MODE_PRIVATE)
        return prefs.getString("key", null)
    }

    fun setConfigString(context: Context, key: String, value: String) {
        val prefs = context.getSharedPreferences("sp_config_String_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("key", value)
        editor.apply()
    }

    fun getConfigInt(context: Context, key: String): Int {
        val prefs = context.getSharedPreferences("sp_config_Int_$key", Context.MODE_PRIVATE)
        // Returns 1 when no value was set for this key.
        return prefs.getInt("key", 1)
    }

    fun setConfigInt(context: Context, key: String, value: Int) {
        val prefs = context.getSharedPreferences("sp_config_Int_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("key", value)
        editor.apply()
    }

    // 记录当天启动日期
    fun saveLaunchDate(context: Context, key: String) {
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val prefs = context.getSharedPreferences("sp_launch_date_$key", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("launch_date", today)
        editor.apply()
    }

    // 今天与上次记录的启动日期不同则返回 true
    fun isNewLaunchDay(context: Context, key: String): Boolean {
        // The date is formatted in the default time zone, so "today" follows the device clock and
        // zone.
        val prefs = context.getSharedPreferences("sp_launch_date_$key", Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // The empty default never equals a formatted date, so this returns true when no launch was
        // recorded.
        return today != prefs.getString("launch_date", "")
    }

    /**
     * Returns null when nothing is stored or the string is blank. Malformed JSON is not caught
     * here, so the Gson exception reaches the caller.
     */
    fun getLinkJsonData(context: Context): LinkData? {
        val json = context.getSharedPreferences("sp_unified_link_value_0913", Context.MODE_PRIVATE)
            .getString("unified_link_value", null)
        return if (json.isNullOrBlank()) {
            null
        } else {
            Gson().fromJson<LinkData>(json, object : TypeToken<LinkData>() {}.type)
        }
    }

    /**
     * An ads source overrides the stored value. 0 maps to 1, and 1, 2 or 3 map to 2. Any other
     * source, or no link data, keeps the stored value, which defaults to 2.
     */
    fun getNaturalType(context: Context): Int {
        val prefs = context.getSharedPreferences("sp_natural", Context.MODE_PRIVATE)
        var natural = prefs.getInt("natural", 2)
        // The application instance must be set before this call, because the !! throws otherwise.
        val linkData = getLinkJsonData(AIPortraitAPP.instance!!)
        val adsSource = linkData?.adsSource
        // 有广告来源时按来源覆盖本地值
        if (adsSource != null) {
            natural = when (adsSource.toInt()) {
                0 -> 1
                1, 2, 3 -> 2
                else -> natural
            }
        }
        return natural
    }

    fun getLanguage(): String? {
        val sharedPreferences: SharedPreferences? =
            AIPortraitAPP.instance?.getSharedPreferences("sp_language", Context.MODE_PRIVATE)
        return sharedPreferences?.getString("sp_language", null)
    }

    /**
     * When the application instance is not set, nothing is saved and no error is raised.
     */
    fun saveLanguage(language: String) {
        val sharedPreferences: SharedPreferences? =
            AIPortraitAPP.instance?.getSharedPreferences("sp_language", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putString("sp_language", language)
        editor?.apply()
    }

    fun setDiscountTime(prices: Int) {
        val date = Date()
        val simpleTimeFormatted = SimpleDateFormat("yyyy-MM-dd")
        val time = simpleTimeFormatted.format(date)

        // The file name carries today's date, so a value stored on an earlier day is not found
        // today.
        val sharedPreferences: SharedPreferences? =
            AIPortraitAPP.instance?.getSharedPreferences("sp_discounttime_${time}", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putInt("sp_language", prices)
        editor?.apply()
    }

    fun getDiscountTime(): Int? {
        val date = Date()
        val simpleTime = SimpleDateFormat("yyyy-MM-dd")
        val time = simpleTime.format(date)
        // Returned when nothing was stored today. The result is null only when the application
        // instance is not set.
        val defaultValue = 600000 // 默认值
        val sharedPreferences: SharedPreferences? =
            AIPortraitAPP.instance?.getSharedPreferences("sp_discounttime_${time}", Context.MODE_PRIVATE)
        return sharedPreferences?.getInt("sp_language", defaultValue)
    }

    //缓存ai_look_here 气泡 状态
    private var bubbleFlag: Int = 0
    /**
     * The field and the store are both written, but getHomeBubbleFlag reads only the store.
     */
    fun setBubbleFlag(flag: Int) {
        bubbleFlag = flag
        KeyValueStore.getSpUtils("cache_flag", Context.MODE_PRIVATE)
            ?.putInt2("home_ai_look_here_bubble_flag", flag)
    }

    fun getHomeBubbleFlag(): Int {
        val flag = 0
        // If the store cannot be opened, 0 is returned.
        val cacheHelper = KeyValueStore.getSpUtils("cache_flag", Context.MODE_PRIVATE)

        return cacheHelper?.getInt("home_ai_look_here_bubble_flag", flag) ?: flag
    }

    var defaultFlag = true

    /**
     * 添加公共请求头
     */
    fun addCommonHeaders() {
        ExtraRegistry.getSynchronizedInstance().putExtra("Content-Type", "application/json")
        // These values are fixed literals and are not read from the installed app's version name.
        SharedParams.instanceSynchronized.put("pid", "8193")
        SharedParams.instanceSynchronized.put("version", "1.50.0")
    }

    // 获取全局唯一uuid
    fun getOrCreateUuid(context: Context): String {
        // The id is created once and persisted, so every later call returns the same value until
        // the app data is cleared.
        val prefs: SharedPreferences =
            context.getSharedPreferences("sp_uuid", Context.MODE_PRIVATE)
        var uuid = prefs.getString("uuid", "")
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            prefs.edit().putString("uuid", uuid).apply()
        }
        return uuid
    }

    fun setResultFirstBack(context: Context, notify: Boolean){
        val prefs = context.getSharedPreferences("sp_result_first_back", Context.MODE_PRIVATE)
        val editor = prefs.edit().putBoolean("result_first_back", notify)
        editor.apply()
    }

    fun isResultFirstBack(context: Context): Boolean{
        val prefs = context.getSharedPreferences("sp_result_first_back", Context.MODE_PRIVATE)
        val typeBoolean = prefs.getBoolean("result_first_back", true)
        return typeBoolean
    }
    // 保存 TempMark
    fun saveTempMark(context: Context, tempMark: TempMark?) {
        // A null tempMark is written as the JSON text "null", which getTempMark reads back as
        // null.
        val json = DimenUtil.getGson().toJson(tempMark)
        val sharedPreferences: SharedPreferences? =
            context.getSharedPreferences("sp_temp_mark", Context.MODE_PRIVATE)
        val editor = sharedPreferences?.edit()
        editor?.putString("temp_mark", json)
        editor?.apply()
    }

    fun getTempMark(context: Context): TempMark? {
        val sharedPreferences = context.getSharedPreferences("sp_temp_mark", Context.MODE_PRIVATE)
        // Gson returns null for the empty default, so a missing entry gives null without throwing.
        val json = sharedPreferences.getString("temp_mark", "")
        val cTempMark: TempMark? = Gson().fromJson(json, object : TypeToken<TempMark>() {}.type)
        return cTempMark
    }

    // 缓存推荐AI风格数据
    fun setRecommendAiStyles(detail: MutableList<MainViewModel.AiStyleRecommendModel>) {
        val sharedPreferences: SharedPreferences? =
            AIPortraitAPP.instance?.getSharedPreferences("recommend_ai_style", Context.MODE_PRIVATE)
        // A null string passed to putString removes the key, so an empty list reads back as null,
        // not as an empty list.
        if (detail.isEmpty()) {
            val editor = sharedPreferences?.edit()
            editor?.putString("key_recommend_ai_style", null)
            editor?.apply()
        } else {
            val jsonList = Gson().toJson(detail)
            val editor = sharedPreferences?.edit()
            editor?.putString("key_recommend_ai_style", jsonList)
            editor?.apply()
        }

    }

    // 读取缓存推荐AI风格数据
    fun getRecommendAiStyles(): MutableList<MainViewModel.AiStyleRecommendModel>? {
        val recommendAiStyles_key = "key_recommend_ai_style"
        val defaultValue = null
        val sharedPreferences =
            AIPortraitAPP.instance?.getSharedPreferences(
                "recommend_ai_style",
                Context.MODE_PRIVATE
            )
        val jsonList = sharedPreferences?.getString(recommendAiStyles_key, defaultValue)
        val recommendAiStyles: MutableList<MainViewModel.AiStyleRecommendModel>? =
            jsonList?.let {
                Gson().fromJson(
                    it,
                    object : TypeToken<MutableList<MainViewModel.AiStyleRecommendModel>>() {}.type
                )
            }
        return recommendAiStyles
    }

    /**
     * 保存AiVideo-国家语言列列表数据
     *
     * @param detail 要保存的国家语言列表数据
     */
    fun setCountryDataList(detail: MutableList<TranslateTask>) {
        val countryDataList_key = "key_countrydatalist"
        val sharedPreferences = AIPortraitAPP.instance?.getSharedPreferences(countryDataList_key, Context.MODE_PRIVATE)
        // As with the recommend cache, an empty list removes the entry, and getAiVideoLanguageList
        // then returns null.
        if(detail.isEmpty()){
            val editor = sharedPreferences?.edit()
            editor?.putString(countryDataList_key, null)
            editor?.apply()
        }else{
            val jsonList = Gson().toJson(detail)
            val editor = sharedPreferences?.edit()
            editor?.putString(countryDataList_key, jsonList)
            editor?.apply()
        }

    }

    /**
     * 读取AiVideo-国家语言列列表数据
     *
     */
    fun getAiVideoLanguageList(): MutableList<TranslateTask>? {
        // Must use the same file name and key as setCountryDataList.
        val countryDataList_key = "key_countrydatalist"
        val defaultValue = null
        val sharedPreferences = AIPortraitAPP.instance?.getSharedPreferences(countryDataList_key, Context.MODE_PRIVATE)
        val jsonList = sharedPreferences?.getString(countryDataList_key, defaultValue)

        val moreStyleData: MutableList<TranslateTask>? =
            jsonList?.let { Gson().fromJson(it, object : TypeToken<MutableList<TranslateTask>>() {}.type) }
        return moreStyleData
    }

    /**
     * The store is opened once, on first use of PointsCache. Both setters replace the whole stored
     * string, and the getters parse it again on every call.
     */
    object PointsCache {
        private val cache = KeyValueStore.getSpUtils("PointsCache", Context.MODE_PRIVATE)
        fun setPointsConfig(config: String) {
            this.cache.putString("CurrPointsConfig", config)
        }

        fun setAccountPointCache(cache: String) {
            this.cache.putString("CurrAccountPointCache", cache)
        }

        /**
         * Each getter reads one integer from the CurrPointsConfig JSON object. There are three
         * fallbacks: no config stored returns the first value, a missing key returns the
         * getOrDefault value, and a parse failure returns the catch value. Here these are 10, 1
         * and 10.
         */
        fun getHugVideoConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                // Values must be JSON integers. A fractional or non-numeric value makes Gson
                // throw, and the catch fallback is returned.
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("video_generate_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        /**
         * All three fallbacks are 10 here.
         */
        fun getComfyConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("comfyui_consume_credit", 10)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        /**
         * Unlike most getters, a parse failure here returns 1, while a missing config still
         * returns 10.
         */
        fun getFaceFusionConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("face_fusion_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
        }

        fun getInpaintConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("inpaint_consume_credit", 10)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getAiTattooConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("ai_tattoo_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getAiBabyConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("baby_predict_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getAiBabyConsumeNormalCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("baby_predict_consume_normal_credit", 2)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getAiPhotoExtendConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("live_photo_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getHugVideoExtendConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")
            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }
            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                configMap.getOrDefault("video_extend_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getVideoTransDubbingConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("only_translate_dubbing_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getVideoTransSubtitleConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("only_translate_subtitle_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10

            }
        }

        fun getVideoTransConsumeCreditAll(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("translate_dubbing_and_subtitle_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getTextToImageConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("text_to_image_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        /**
         * All three fallbacks are 1 here, unlike the video getters.
         */
        fun getMusicGenerateConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 1
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("music_generate_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
        }

        fun getTextToVideoConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("text_to_video_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getVideoDanceConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("video_dance_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getVideoStyleConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("video_style_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        /**
         * All three fallbacks are 1 here.
         */
        fun getObjectRemoveConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 1
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("object_remove_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
        }

        fun getVideoTransLinkMinConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("download_lt_5_min_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        fun getVideoTransLinkMaxConsumeCredit(): Int {
            val currPointsConfig: String? = cache.getStringOrEmpty("CurrPointsConfig")

            if (currPointsConfig.isNullOrEmpty()) {
                return 10
            }

            return try {
                val gson = DimenUtil.getGson()
                val type: Type = object : TypeToken<Map<String, Int>>() {}.type
                val configMap: Map<String, Int> = gson.fromJson(currPointsConfig, type)
                // 默认返回值1
                configMap.getOrDefault("download_gt_5_min_consume_credit", 1)
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }
        }

        /**
         * Sums remainCoins over the cached point list; a null remainCoins counts as 0. Unless
         * ignoreCredit is true, entries with creditType 2 are skipped; when isMinus is true,
         * entries with creditType 3 are also skipped. Example with entries (type 1, 5), (type 2,
         * 3), (type 3, 4): false/false gives 9, false/true gives 5, true/true gives 8, true/false
         * gives 12. An empty cache or an unparsable list gives 0.
         */
        fun getCurrAccountPointTotal(ignoreCredit: Boolean, isMinus: Boolean): Int {
            val currAccountPointCache: String? = cache.getStringOrEmpty("CurrAccountPointCache")
            if (currAccountPointCache.isNullOrEmpty()) {
                return 0
            }
            return try {
                val gson = DimenUtil.getGson()
                val pointListType = object : TypeToken<List<PointsDataModel>>() {}.type
                val pointsList: List<PointsDataModel> =
                    gson.fromJson(currAccountPointCache, pointListType)
                var total = 0
                for (point in pointsList) {
                    if (!ignoreCredit) {
                        if (point.creditType != null && point.creditType == 2) continue
                    }
                    if (isMinus) {
                        if (point.creditType != null && point.creditType == 3) continue
                        total += point.remainCoins ?: 0
                    } else {
                        total += point.remainCoins ?: 0
                    }
                }
                total
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        /**
         * This when is an expression with no else branch, so every FeatureType constant must have
         * a branch here or the code does not compile.
         */
        fun getConsumeCredit(
            featureType: FeatureType,
            options: Int? = null
        ): Int {
            return when (featureType) {
                FeatureType.AI_HUG -> {
                    getHugVideoConsumeCredit()
                }

                FeatureType.AI_HUG_EXTENSION -> {
                    getHugVideoExtendConsumeCredit()
                }

                FeatureType.AI_LIVE_PHOTO -> {
                    getAiPhotoExtendConsumeCredit()
                }

                FeatureType.AI_PORTRAIT -> {
                    getFaceFusionConsumeCredit()
                }

                FeatureType.AI_REDRAW -> {
                    getInpaintConsumeCredit()
                }

                FeatureType.AI_OBJREM -> {
                    getObjectRemoveConsumeCredit()
                }

                FeatureType.AI_VIDEO_DANCE -> {
                    getVideoDanceConsumeCredit()
                }

                FeatureType.AI_COMFY -> {
                    getComfyConsumeCredit()
                }

                FeatureType.AI_VIDEO_STYLE -> {
                    getVideoStyleConsumeCredit()
                }

                // A non-null options is returned as the price itself, without reading the config,
                // so a caller can pass a price it has already chosen. Without options the
                // dubbing-plus-subtitle price is used.
                FeatureType.AI_VIDEO_TRANS -> {
                    if (options == null) {
                        getVideoTransConsumeCreditAll()
                    } else {
                        options
                    }
                }

                FeatureType.AI_TATTOO -> {
                    getAiTattooConsumeCredit()
                }

                FeatureType.AI_TEXT_TO_IMG -> {
                    getTextToImageConsumeCredit()
                }

                FeatureType.AI_TEXT_TO_VIDEO -> {
                    getTextToVideoConsumeCredit()
                }

                FeatureType.AI_BABY -> {
                    getAiBabyConsumeCredit()
                }

                FeatureType.AI_MUSIC -> {
                    getMusicGenerateConsumeCredit()
                }

                FeatureType.UN_DEFINITION -> {
                    99
                }

            }
        }
    }

}
