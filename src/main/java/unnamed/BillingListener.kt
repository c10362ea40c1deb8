package unnamed

import com.rensania.pay.model.OrderInfo

/**
 * Outcome of one purchase flow, as Play Billing reports it: onSuccess gets the orders of a new
 * purchase, onOwned those Play Billing returns for a product the user already owns.
 */
interface BillingListener {
    /** The purchase flow is starting. */
    fun onStart()

    fun onSuccess(orderList: List<OrderInfo>)

    fun onOwned(orderList: List<OrderInfo>)

    /** Play Billing answered with an error; message is its response code or a short reason. */
    fun onFailure(message: String?)

    /** No connection to Play Billing could be made. */
    fun onDisconnected()

    fun onCancel()
}
