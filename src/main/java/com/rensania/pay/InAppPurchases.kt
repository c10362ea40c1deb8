/*
 * Runs a Play Billing in-app purchase. purchase sets up a purchase listener, stores the caller's
 * listener, connects the billing client, looks up the INAPP product and launches the billing flow.
 * Play's answer reaches the purchase listener, which routes it by response code: purchased orders
 * go to the subclass's collect, and cancel, already-owned and other codes go to the stored
 * listener. Each purchase call replaces the stored listener, so answers go to the latest caller.
 * queryProducts and acknowledgePurchase use the same client but never touch that listener.
 */
package com.rensania.pay

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.rensania.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BillingClientManager
import unnamed.BillingListener
import unnamed.CoroutineScopes
import unnamed.PurchaseRequest

/**
 * One kind of in-app (not subscription) products: their purchase flow, whose purchased orders
 * [collect] hands on, the orders already owned, and their price.
 */
abstract class InAppPurchases {

    private var billingListener: BillingListener? = null

    fun getBillingListener(): BillingListener? = billingListener

    suspend fun purchase(activity: Activity, request: PurchaseRequest, listener: BillingListener) {
        // Both the purchase listener and the billingListener field are set before the flow
        // launches, so any answer from Play finds the new listener.
        registerPurchaseListener()
        billingListener = listener
        withContext(CoroutineScopes.scope) {
            listener.onStart()
        }
        // Unlike onStart, onDisconnected and the product-not-found failure are called in the
        // caller's context, not in CoroutineScopes.scope.
        if (!BillingClientManager.connect(activity)) {
            listener.onDisconnected()
            return
        }
        val details = BillingClientManager.queryProductDetails(request.productId, BillingClient.ProductType.INAPP)
        if (details == null) {
            listener.onFailure("product not found")
            return
        }
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        withContext(CoroutineScopes.scope) {
            val responseCode = BillingClientManager.client?.launchBillingFlow(activity, billingFlowParams)?.responseCode
            // A null client leaves responseCode null, which counts as a failure and is reported as
            // "code null".
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onFailure("code $responseCode")
            }
        }
    }

    /** Slot 0 the price ("0.00"), slot 1 the currency code; both null when Play has no price. */
    suspend fun queryProducts(context: Context, request: PurchaseRequest): Array<String?> {
        val prices = arrayOfNulls<String>(2)
        if (!BillingClientManager.connect(context)) {
            return prices
        }
        val offer = BillingClientManager.queryProductDetails(request.productId, BillingClient.ProductType.INAPP)
            ?.oneTimePurchaseOfferDetails ?: return prices
        // For example, 4990000 micros gives 499.0, then 4.99, formatted as "4.99". Locale.US keeps
        // the dot as the decimal separator.
        prices[0] = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            .format(offer.priceAmountMicros / 10000.0 / 100.0)
        prices[1] = offer.priceCurrencyCode
        return prices
    }

    suspend fun acknowledgePurchase(token: String): Boolean {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        val result = BillingClientManager.client?.let { BillingClientManager.acknowledgePurchase(it, params) }
        // With no client, result is null, so the answer is false.
        return result?.responseCode == BillingClient.BillingResponseCode.OK
    }

    /** Acknowledges the purchased orders and hands them to the listener. */
    protected abstract suspend fun collect(purchases: MutableList<Purchase>?)

    private fun registerPurchaseListener() {
        BillingClientManager.setOnPurchaseListener { result, purchases ->
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> CoroutineScope(CoroutineScopes.main).launch {
                    collect(purchases)
                }

                // Cancel and the other failure codes call the listener directly, without launching
                // a coroutine on the main scope.
                BillingClient.BillingResponseCode.USER_CANCELED -> billingListener?.onCancel()

                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> CoroutineScope(CoroutineScopes.main).launch {
                    // A null purchase list reaches onOwned as an empty list.
                    billingListener?.onOwned(purchases.orEmpty().map { OrderInfo().createOrderInfo(it) })
                }

                else -> billingListener?.onFailure(result.responseCode.toString())
            }
        }
    }
}
