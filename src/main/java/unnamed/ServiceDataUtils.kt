/*
 * Sends two backend calls through a shared client: one cancels a style job by id, and one
 * refreshes the trial use-time counts stored in the temporary mark. Both pick the user mark from
 * subscription state and force it non-null, so a missing mark throws before any request is posted.
 * The refresh writes the parsed data back into the mark and persists it, logging parse failures
 * rather than rethrowing them.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.functionBean.UseTime
import com.rensania.network.gson.BaseResult

object ServiceDataUtils {

    /**
     * Returns true only when the result reports success; both outcomes are logged.
     */
    suspend fun cancel(context: Context, jobId: String): Boolean {

        val retrofit =
            SingletonClient.getInstance().newRequest("https://api.service.example", false)
        val params: MutableMap<String, Any> = LinkedHashMap()
        // The !! makes a null mark for the current subscription state throw NullPointerException.
        params["user_mark"] = (if (ParamUtils.isSubscribe()) TempMark.instance
            .markIfSubscribed else TempMark.instance
            .markIfNotSubscribed)!!


        params["job_id"] = jobId

        val apiResult: BaseResult? = SingletonClient.getInstance().postData(
            retrofit, "/rizz/v1/sd-style/cancel", params
        )

        // 使用BaseResult.isSuccess处理结果
        return (apiResult?.isSuccess() == true).also { isSuccess ->
            if (isSuccess) {
                LogWriter.append("cancel succeed")
            } else {
                LogWriter.append("cancel error")
            }
        }
    }

    /**
     * Does nothing when the request fails or returns no success.
     */
    suspend fun getUsesTimes(context: Context) {

        // 先获取临时use time
        val retrofit =
            SingletonClient.getInstance().newRequest("https://api.service.example", false)

        val params: MutableMap<String, Any> = LinkedHashMap()

        val tempMark = TempMark.instance
        val isSub = ParamUtils.isSubscribe()
        val userMark = if (isSub) {
            tempMark.markIfSubscribed
        } else {
            tempMark.markIfNotSubscribed
        }
        params["user_mark"] = userMark!!
        // Subscribers send user type 2 and everyone else sends 1, matching the mark chosen above.
        val userType = if (isSub) 2 else 1
        params["user_type"] = userType

        val country = CountryResolver.resolve(context)
        params["country"] = country
        val apiResult: BaseResult? = SingletonClient.getInstance().postData(
            retrofit, "/rizz/v1/try-use-times", params
        )

        // 使用BaseResult.isSuccess处理结果
        if (apiResult?.isSuccess() == true) {
            // Round-trips the untyped data through JSON to turn it into a UseTime; a parse failure
            // jumps to the catch and skips both the update and the save.
            try {
                // 再获取最新的use time
                val result = GsonUtils.getGson()
                    .toJson(apiResult?.getData())
                val useTime: UseTime? = GsonUtils.getGson()
                    .fromJson(result, UseTime::class.java)
                tempMark.setUseTime(useTime)
                AppPrefs.saveTempMark(context, tempMark)
                LogWriter.append("refresh temp time complete")
            } catch (ex: Exception) {
                LogWriter.append("refresh temp time error")
                ex.printStackTrace()
            }
        }
    }
}
