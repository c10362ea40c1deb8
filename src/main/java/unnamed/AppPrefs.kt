/*
 * Keeps the app's small settings on disk. Most live in their own SharedPreferences file opened
 * with MODE_PRIVATE, and some go through SpUtils into a shared cache_flag file. Each setting pairs
 * a reader and a writer on the same file and key. Most boolean readers default to true, so a
 * first-time flag stays on until its disable method writes false.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.rensania.aiportrait.AIPortraitAPP
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import java.util.UUID

object AppPrefs {

    /**是否第一次打开首页教程*/
    fun isFirstGuide(context: Context): Boolean {
        val sp = context.getSharedPreferences("sp_first_guide", Context.MODE_PRIVATE)
        // The key holds only major.minor, so a version name of 1.2.1 gives first_guide_1.2 and the
        // guide shows again after a minor bump but not after a patch. The version name needs at
        // least one dot.
        val split = AppUtils.getAppVersionName().split(".")
        return sp.getBoolean("first_guide_${split[0]}.${split[1]}", true)
    }

    /**不再显示首页教程*/
    fun disableFirstGuide(context: Context) {
        val sp = context.getSharedPreferences("sp_first_guide", Context.MODE_PRIVATE)
        sp.edit {
            // Must build the same key as isFirstGuide, so only the current major.minor release is
            // marked as seen.
            val split = AppUtils.getAppVersionName().split(".")
            putBoolean("first_guide_${split[0]}.${split[1]}", false)
        }
    }

    fun saveTempMark(context: Context, tempMark: TempMark?) {
        // A null mark is stored as the JSON text null, which parses back to null.
        val markStr = Gson().toJson(tempMark)
        val sp = context.getSharedPreferences("sp_temp_mark", Context.MODE_PRIVATE)
        sp?.edit {
            putString("temp_mark", markStr)
        }
    }

    fun getTempMark(context: Context): TempMark? {
        val sp = context.getSharedPreferences("sp_temp_mark", Context.MODE_PRIVATE)
        val markStr = sp?.getString("temp_mark", "")
        return Gson().fromJson(markStr, TempMarkTypeToken().type)
    }

    /**
     * Each key gets its own file named sp_ plus the key, with the value always under the fixed
     * entry key. getKeyedBoolean reads true until this writes false.
     */
    fun disableKeyed(context: Context, key: String) {
        val sp = context.getSharedPreferences("sp_$key", Context.MODE_PRIVATE)
        sp.edit {
            putBoolean("key", false)
        }
    }

    fun getKeyedBoolean(context: Context, key: String): Boolean {
        val sp = context.getSharedPreferences("sp_$key", Context.MODE_PRIVATE)
        return sp.getBoolean("key", true)
    }

    /**
     * Held only in memory, so it is true again whenever the process restarts.
     */
    private var flag = true

    fun getFlag(): Boolean {
        return flag
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }


    /**
     * Creates and stores a random UUID on first use, so later calls return the same value.
     */
    fun getUuid(context: Context): String {
        val sp = context.getSharedPreferences("sp_uuid", Context.MODE_PRIVATE)
        var uuid = sp.getString("uuid", "") ?: ""
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            sp.edit {
                putString("uuid", uuid)
            }
        }
        return uuid
    }


    /**
     * Puts a JSON content type into ExtraRegistry, and fixed pid and version entries into
     * SharedParams, through their synchronized instances.
     */
    fun initHeaders() {
        ExtraRegistry.getSynchronizedInstance().putExtra("Content-Type", "application/json")
        SharedParams.instanceSynchronized.put("pid", "8193")
        SharedParams.instanceSynchronized.put("version", "1.2.1")
    }


    /**是否第一次启动App*/
    fun isFirstShowStart(context: Context): Boolean {
        val sp: SharedPreferences = context.getSharedPreferences("sp_first_show_start", Context.MODE_PRIVATE)
        return sp.getBoolean("first_show_start", true)
    }

    /**不再显示启动页*/
    fun disableFirstShowStart(context: Context) {
        val sp: SharedPreferences = context.getSharedPreferences("sp_first_show_start", Context.MODE_PRIVATE)
        sp.edit {
            putBoolean("first_show_start", false)
        }
    }

    /**
     * Unlike the other first-time flags, this setter takes the value, so it can turn the flag back
     * on.
     */
    fun setResultFirstBack(context: Context, enable: Boolean) {
        val sp: SharedPreferences = context.getSharedPreferences("sp_result_first_back", Context.MODE_PRIVATE)
        sp.edit {
            putBoolean("result_first_back", enable)
        }
    }

    fun isResultFirstBack(context: Context): Boolean {
        val sp: SharedPreferences = context.getSharedPreferences("sp_result_first_back", Context.MODE_PRIVATE)
        return sp.getBoolean("result_first_back", true)
    }

    fun setLanguage(language: String) {
        // Uses the application instance instead of a Context, and skips the write when
        // AIPortraitAPP.instance is null.
        val sp: SharedPreferences? = AIPortraitAPP.instance?.getSharedPreferences("sp_language", Context.MODE_PRIVATE)
        sp?.edit {
            putString("sp_language", language)
        }
    }

    /**
     * Returns null both when no language was saved and when there is no application instance.
     */
    fun getLanguage(): String? {
        val sp: SharedPreferences? = AIPortraitAPP.instance?.getSharedPreferences("sp_language", Context.MODE_PRIVATE)
        return sp?.getString("sp_language", null)
    }

    private var mediaPickerFlag: Boolean = false

    fun setMediaPickerFlag(enable: Boolean) {
        this.mediaPickerFlag = enable
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        sp?.putBoolean2("media_picker_proactive_prompt_flag", enable)
    }

    fun isMediaPickerFlag(): Boolean {
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        return sp?.getBoolean("media_picker_proactive_prompt_flag", false) ?: false
    }

    private var bubbleFlagCount = 0

    /**
     * Stores a count rather than a flag, and getBubbleFlag reads 0 until one is written.
     */
    fun setBubbleFlag(count: Int) {
        this.bubbleFlagCount = count
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        sp?.putInt2("home_ai_look_here_bubble_flag", count)
    }

    fun getBubbleFlag(): Int {
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        return sp?.getInt("home_ai_look_here_bubble_flag", 0) ?: 0
    }


    private var noobTipsFlag: Boolean = false

    /**是否为新用户第一次使用首页Noob引导*/
    fun isNoobTipsFirst(): Boolean {
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        return sp?.getBoolean("home_noob_tips_first_flag", false) ?: false
    }

    fun setNoobTipsFlag(enable: Boolean) {
        this.noobTipsFlag = enable
        val sp: SpUtils? = SpUtils.getSpUtils("cache_flag", Context.MODE_PRIVATE)
        sp?.putBoolean2("home_noob_tips_first_flag", enable)
    }
}
