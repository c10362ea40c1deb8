package com.rensania.pay.model

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

/**
 * One order as Play Billing reports it: its order id, purchase token, product, and the signed
 * purchase JSON with its signature, which the server checks.
 */
class OrderInfo {
    var orderId: String? = null
    var token: String? = null
    var goodsId: String? = null
    var json: String? = null
    var signature: String? = null

    fun createOrderInfo(purchase: Purchase): OrderInfo {
        orderId = purchase.orderId
        token = purchase.purchaseToken
        goodsId = purchase.products.firstOrNull()
        json = purchase.originalJson
        signature = purchase.signature
        return this
    }

    /** The same order read through the sku field, for the services built on SkuDetails. */
    fun createSkuOrderInfo(purchase: Purchase): OrderInfo {
        orderId = purchase.orderId
        token = purchase.purchaseToken
        goodsId = purchase.skus.firstOrNull()
        json = purchase.originalJson
        signature = purchase.signature
        return this
    }

    /** A history record carries no order id, so orderId stays null. */
    fun createOrderInfo4His(record: PurchaseHistoryRecord): OrderInfo {
        token = record.purchaseToken
        goodsId = record.products.firstOrNull()
        json = record.originalJson
        signature = record.signature
        return this
    }
}
