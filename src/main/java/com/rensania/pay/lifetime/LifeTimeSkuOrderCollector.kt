/*
 * Turns completed purchases into OrderInfo records, asking the owner to acknowledge any not yet
 * acknowledged, then hands the batch to the owner's billing listener.
 */
package com.rensania.pay.lifetime

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

internal class LifeTimeSkuOrderCollector(private val purchases: List<Purchase>?, private val owner:LifeTimeImpl) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val orders = ArrayList<OrderInfo>()
        purchases?.forEach {
            // Purchases in any other state are skipped, so they are neither acknowledged nor
            // reported.
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED){
                if (!it.isAcknowledged) {
                    owner.acknowledgePurchase(it.purchaseToken)
                }
                val orderInfo = OrderInfo().createSkuOrderInfo(it)
                orders.add(orderInfo)
            }
        }
        // A null list, or one with no completed purchases, notifies no listener.
        if (orders.isNotEmpty()){
            owner.getBillingListener()?.onSuccess(orders)
        }
    }
}
