/*
 * Order-loading events: start, lists on success and refresh, an error message, and cancel.
 */
package unnamed

import com.rensania.pay.model.OrderInfo

interface OrderCallback {
    fun onSuccess(success: List<OrderInfo>)

    fun onStart()

    fun onRefresh(list: List<OrderInfo>)

    fun onError(msg: String?)

    fun onCancel()
}
