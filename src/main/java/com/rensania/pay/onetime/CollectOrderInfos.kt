/*
 * Keeps only purchased entries, acknowledges any not yet acknowledged, turns each into an
 * OrderInfo, then reports the whole batch to the billing listener.
 */
package com.rensania.pay.onetime

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase

suspend fun collectOrderInfos(purchases: List<Purchase>?, impl: OneTimeImpl) {
    val orders = ArrayList<OrderInfo>()
    purchases?.forEach { purchase ->
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) impl.acknowledgePurchase(purchase.purchaseToken)
            orders.add(OrderInfo().createSkuOrderInfo(purchase))
        }
    }
    // A null list or one with no purchased entries sends no callback.
    if (orders.isNotEmpty()) impl.getBillingListener()?.onSuccess(orders)
}
