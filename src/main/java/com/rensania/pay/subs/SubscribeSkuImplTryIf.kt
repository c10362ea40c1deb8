/*
 * Builds orders for purchased subscriptions, sending unacknowledged tokens to checkPurchaseToken,
 * and reports them to the listener as owned.
 */
package com.rensania.pay.subs

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase

private suspend fun SubscribeImpl.tryIf(purchases: MutableList<Purchase>?) {
    val list = arrayListOf<OrderInfo>()
    // A null list acts like an empty one, and then onOwned is not called.
    purchases?.forEach {
        if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!it.isAcknowledged) {
                checkPurchaseToken(it.purchaseToken)
            }
            val orderInfo = OrderInfo().createSkuOrderInfo(it)
            list.add(orderInfo)
        }
    }
    if (list.isNotEmpty()) {
        listener?.onOwned(list)
    }
}
