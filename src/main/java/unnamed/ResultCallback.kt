package unnamed

import com.rensania.network.gson.BaseResult

/**
 * The answer of [ApiService.enqueueRequest]: the parsed result, or the HTTP or transport failure
 * (code -1 when no answer came back).
 */
interface ResultCallback {
    fun onSuccess(baseResult: BaseResult?)

    fun onFailure(code: Int, msg: String)
}
