package unnamed

import com.rensania.oss.StsTokenModel

/**
 * The answer of an upload client's request for temporary storage credentials: the token, or a
 * failure code (the client's own negative codes, else the server's) and the server's message.
 */
interface StsTokenCallback {
    fun onSuccess(token: StsTokenModel)

    fun onFailure(code: Int, message: String?)
}
