/*
 * Builds an order for each purchased subscription, passing the token of any unacknowledged one to
 * checkPurchaseToken first, then reports the batch to BillingManager and the listener.
 */
package com.rensania.pay.subs

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase
import unnamed.BillingManager
import unnamed.SubscriptionType as SkuType

private suspend fun SubscribeImpl.tryDo(purchases: List<Purchase>) {
    val list = arrayListOf<OrderInfo>()
    purchases.forEach {
        if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!it.isAcknowledged) {
                checkPurchaseToken(it.purchaseToken)
            }
            val orderInfo = OrderInfo().createSkuOrderInfo(it)
            list.add(orderInfo)
        }
    }
    // Pending or other non-purchased states add nothing, so if none is purchased, no callback
    // fires.
    if (list.isNotEmpty()) {
        BillingManager.purchaseCallback(list, SkuType.SUB)
        listener?.onSuccess(list)
    }
}
