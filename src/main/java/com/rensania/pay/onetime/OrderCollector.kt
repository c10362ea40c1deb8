/*
 * Filters a batch of purchases down to those in the purchased state, acknowledges any not yet
 * acknowledged, turns each into an OrderInfo and passes the whole list to the billing listener in
 * one call.
 */
package com.rensania.pay.onetime

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.OrderCollector(purchases: List<Purchase>?, impl: OneTimeImpl) {

    val orders = mutableListOf<OrderInfo>()
    purchases?.forEach { purchase ->
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged) {
                // acknowledge first, then report the order
                impl.acknowledgePurchase(purchase.purchaseToken)
            }

            val order = OrderInfo().createOrderInfo(purchase)
            orders += order
        }
    }

    // A null or all-pending purchase list leaves this empty, so the listener is not called at all.
    if (orders.isNotEmpty())
        impl.getBillingListener()?.onSuccess(orders)
}
