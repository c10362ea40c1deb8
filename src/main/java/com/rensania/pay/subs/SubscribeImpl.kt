/*
 * Implements SubscribeService for subscriptions through BillingRepository, always with the SUBS
 * product type. A purchase works in two halves. purchase registers a purchases-updated callback,
 * stores the caller's BillingListener in the shared listener field and launches the billing flow.
 * The outcome arrives later in the callback from registerPurchaseListener, which acknowledges and
 * converts the purchases and reports them to that same field, so only the most recent purchase
 * caller hears results. The query methods read product details or purchase records and return
 * two-slot string arrays or OrderInfo lists.
 */
package com.rensania.pay.subs

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BillingListener
import unnamed.BillingManager
import unnamed.BillingClientManager as BillingRepository
import unnamed.PurchaseRequest as ProductInfo
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import unnamed.SubscribeService
import unnamed.SubscriptionType
import unnamed.CoroutineScopes

internal class SubscribeImpl : SubscribeService {

    /**
     * Written by purchase and read by the registered callback; it stays null until the first
     * purchase call, so callbacks before then reach no listener.
     */
    var listener: BillingListener? = null

    override suspend fun querySubsPurchases(): Any? {
        return BillingRepository.queryPurchaseHistory(BillingClient.SkuType.SUBS)
    }

    override suspend fun purchase(activity: Activity, info: ProductInfo, l: BillingListener) {
        // The callback is registered before connecting so it is already in place when the billing
        // flow later delivers its result.
        registerPurchaseListener()
        listener = l
        withContext(CoroutineScopes.scope) {
            listener?.onStart()
        }
        // When connect returns false, only onDisconnected is reported and no flow starts.
        if (!BillingRepository.connect(activity)) {
            listener?.onDisconnected()
            return
        }
        // A null details result ends the call without any listener callback.
        val skuDetailsResult =
            BillingRepository.queryProductDetails(info.productId, BillingClient.SkuType.SUBS) ?: return
        val offerToken = BillingRepository.getOfferToken(skuDetailsResult, info.basePlanId, info.offerId)
        // An empty token means getOfferToken matched no offer; the failure goes to the l argument
        // directly rather than through the field.
        if (offerToken.isEmpty()) {
            l.onFailure("offerToken empty")
            return
        }
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetailsResult)
                .setOfferToken(offerToken)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The launch result is not used here; success, cancel or failure arrives only through the
        // callback set in registerPurchaseListener, and a null client launches nothing.
        withContext(CoroutineScopes.scope) {
            BillingRepository.client?.launchBillingFlow(activity, billingFlowParams)
        }
    }

    override suspend fun queryOrderIds(context: Context, info: ProductInfo): Array<String?> {
        // Slot 0 gets the getPrice value with commas turned into dots, so "4,99" becomes "4.99",
        // and slot 1 gets the getCurrencyCode value; both stay null when connecting fails or
        // details are null.
        val objects = arrayOfNulls<String>(2)
        if (!BillingRepository.connect(context)) {
            return objects
        }
        val purchaseHistory = BillingRepository.queryProductDetails(info.productId, BillingClient.SkuType.SUBS)
            ?: return objects
        val purchaseHistoryToken =
            BillingRepository.getPrice(purchaseHistory, info.basePlanId, info.offerId)
        val orderId = BillingRepository.getCurrencyCode(purchaseHistory, info.basePlanId)
        objects[0] = if (purchaseHistoryToken.contains(",")) {
            purchaseHistoryToken.replace(",", ".")
        } else {
            purchaseHistoryToken
        }
        objects[1] = orderId
        return objects
    }

    override suspend fun isSubscribed(info: ProductInfo): Boolean {
        // An empty offerId returns false without querying anything.
        if (info.offerId.length <= 0) {
            return false
        }
        val purchaseHistory = BillingRepository.queryProductDetails(info.productId, BillingClient.SkuType.SUBS)
            ?: return false
        val records = purchaseHistory.subscriptionOfferDetails
        // True only when some offer detail matches both basePlanId and offerId; a null offer list
        // yields false.
        return records?.any { it.basePlanId == info.basePlanId && it.offerId == info.offerId }
            ?: false
    }

    override suspend fun getSubsProducts(): Any? {
        return BillingRepository.queryPurchases(BillingClient.SkuType.SUBS)
    }

    override suspend fun fetchSubscriptionInfo(context: Context, info: ProductInfo): Array<String?> {
        val objects = arrayOfNulls<String>(2)
        if (!BillingRepository.connect(context)) {
            return objects
        }
        val purchaseHistory = BillingRepository.queryProductDetails(info.productId, BillingClient.SkuType.SUBS)
            ?: return objects
        // Differs from queryOrderIds only in the offer argument passed to getPrice.
        val purchaseHistoryToken = BillingRepository.getPrice(purchaseHistory, info.basePlanId, "")
        val orderId = BillingRepository.getCurrencyCode(purchaseHistory, info.basePlanId)
        objects[0] = if (purchaseHistoryToken.contains(",")) {
            purchaseHistoryToken.replace(",", ".")
        } else {
            purchaseHistoryToken
        }
        objects[1] = orderId
        return objects
    }

    override suspend fun queryPurchaseHistory(): List<OrderInfo> {
        // Each history record becomes an OrderInfo via createOrderInfo4His, keeping the record
        // order.
        return BillingRepository.queryPurchaseHistory(BillingClient.SkuType.SUBS)
            .map { record: PurchaseHistoryRecord ->
                OrderInfo().createOrderInfo4His(record)
            }
    }

    fun registerPurchaseListener() {
        BillingRepository.setOnPurchaseListener(PurchaseUpdateListener { result: BillingResult, purchases: List<Purchase>? ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null
            ) {
                // Runs in a coroutine because acknowledging suspends; the listener callbacks below
                // then run on that main context.
                CoroutineScope(CoroutineScopes.main).launch {
                    val orderInfoList = mutableListOf<OrderInfo>()
                    for (purchase in purchases) {
                        // Purchases in any other state are dropped, so a batch with none in
                        // PURCHASED state produces no callback at all.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            // Unacknowledged purchases are acknowledged before being reported
                            if (!purchase.isAcknowledged) {
                                // The acknowledgement is awaited before the order is added, so
                                // reported orders have already gone through acknowledging.
                                checkPurchaseToken(purchase.purchaseToken)
                            }
                            orderInfoList.add(OrderInfo().createOrderInfo(purchase))
                        }
                    }
                    if (orderInfoList.isNotEmpty()) {
                        // The global purchaseCallback receives the list tagged SUB before the
                        // per-purchase listener does.
                        BillingManager.purchaseCallback.invoke(
                            orderInfoList,
                            SubscriptionType.SUB
                        )
                        listener?.onSuccess(orderInfoList)
                    }
                }
            } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener?.onCancel()
            } else if (result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                CoroutineScope(CoroutineScopes.main).launch {
                    // A null purchase list becomes an empty list, so onOwned still fires.
                    val orderInfoList = purchases.orEmpty().map { OrderInfo().createOrderInfo(it) }
                    listener?.onOwned(orderInfoList)
                }
            } else {
                // A response of OK with a null purchase list also lands here, reported as the
                // code's string, "0".
                listener?.onFailure(result.responseCode.toString())
            }
        })
    }

    /**
     * Returns true only when the client is non-null and the acknowledge response code is OK; a
     * null client gives false.
     */
    suspend fun checkPurchaseToken(token: String): Boolean {
        val response = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
        return (BillingRepository.client?.let { BillingRepository.acknowledgePurchase(it, response) })?.responseCode ==
                BillingClient.BillingResponseCode.OK
    }
}
