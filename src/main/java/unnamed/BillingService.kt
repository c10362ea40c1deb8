package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.PurchaseHistoryRecord
import com.rensania.pay.model.OrderInfo
import unnamed.PurchaseRequest as Goods

/**
 * A Play Billing service for one kind of product (subscription or lifetime), as StoreHolder hands
 * it out: the user's orders, the purchase flow and the price of one product.
 */
interface BillingService {
    /** The orders of the products the user owns now; empty when Play Billing can't answer. */
    suspend fun queryPurchases(): List<OrderInfo>

    suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord>

    /** Starts the purchase flow for goods; its outcome goes to listener. */
    suspend fun launchBilling(activity: Activity, goods: Goods, listener: OrderCallback)

    /** Slot 0 the price ("0.00"), slot 1 the currency code; both stay null without a connection. */
    suspend fun getGoodsPrice(context: Context, goods: Goods): Array<String?>
}
