/*
 * Turns a nullable BaseResult into a status code, a success flag and a user-facing failure
 * message.
 */
package unnamed

import android.content.Context
import com.rensania.aiportrait.R
import com.rensania.network.gson.BaseResult

object ApiResultHelper {

    fun getStatusCode(result: BaseResult?): Int {
        // A null result yields -1, so isSuccess reports false for it.
        return result?.getCode() ?: -1
    }

    fun isSuccess(result: BaseResult?): Boolean {
        return getStatusCode(result) == 200
    }

    fun getErrorMessage(statusCode: Int, context: Context): String {
        return when (statusCode) {
            else -> context.getString(R.string.failed_to_load_please_try_again_later)
        }
    }
}
