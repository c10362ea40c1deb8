package unnamed

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo

/** The Play Billing subscription service: purchase, prices and the user's subscription orders. */
interface SubscribeService {
    suspend fun querySubsPurchases(): Any?

    /** Starts the purchase flow for request; its outcome goes to listener. */
    suspend fun purchase(activity: Activity, request: PurchaseRequest, listener: BillingListener)

    suspend fun queryOrderIds(context: Context, info: PurchaseRequest): Array<String?>

    suspend fun isSubscribed(info: PurchaseRequest): Boolean

    suspend fun getSubsProducts(): Any?

    suspend fun fetchSubscriptionInfo(context: Context, info: PurchaseRequest): Array<String?>

    suspend fun queryPurchaseHistory(): List<OrderInfo>
}
