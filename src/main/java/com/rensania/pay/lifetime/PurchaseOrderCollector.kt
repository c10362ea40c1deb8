package com.rensania.pay.lifetime

import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.Purchase

internal class PurchaseOrderCollector(
    private val purchases: MutableList<Purchase>?,
    private val impl: LifeTimeImpl
) {
    /**
     * Acknowledges each purchased item that is not yet acknowledged, turns it into an OrderInfo,
     * and reports the whole batch to the billing listener in one call.
     */
    suspend fun collect() {
        val infos = ArrayList<OrderInfo>()

        purchases?.let { list ->
            for (item in list) {
                // Only the PURCHASED state is handled, so pending or other purchases are skipped
                // without an order entry.
                when (item.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        if (!item.isAcknowledged) {
                            impl.acknowledgePurchase(item.purchaseToken)
                        }
                        infos.add(OrderInfo().createOrderInfo(item))

                    }
                }
            }
        }

        // A null list, or one with no purchased items, produces no listener callback at all.
        if (infos.isNotEmpty()) {
            impl.getBillingListener()?.onSuccess(infos)
        }
    }
}
