package com.rensania.pay.lifetime

import com.android.billingclient.api.Purchase
import com.rensania.pay.InAppPurchases

/**
 * The lifetime products, whose purchased orders PurchaseOrderCollector acknowledges and hands to
 * the listener.
 */
class LifeTimeImpl : InAppPurchases() {
    override suspend fun collect(purchases: MutableList<Purchase>?) {
        PurchaseOrderCollector(purchases, this).collect()
    }
}
