/*
 * Receives a Facebook operation's outcome: a typed result, a cancellation, or a FacebookException.
 */
package unnamed

import com.facebook.FacebookException

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}
