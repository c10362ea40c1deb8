package com.rensania.pay.onetime

import com.android.billingclient.api.Purchase
import com.rensania.pay.InAppPurchases
import kotlinx.coroutines.coroutineScope

/**
 * The one-time products (credit packs), whose purchased orders OrderCollector acknowledges and
 * hands to the listener.
 */
class OneTimeImpl : InAppPurchases() {
    override suspend fun collect(purchases: MutableList<Purchase>?) = coroutineScope {
        OrderCollector(purchases, this@OneTimeImpl)
    }
}
