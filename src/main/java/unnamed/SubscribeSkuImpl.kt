/*
 * Sells subscriptions through Google Play Billing, with all client access going through
 * BillingClientManager. launchBilling first registers a purchase listener through init, then
 * stores the caller's callback, connects, finds the matching SUBS SKU and opens the billing flow.
 * The outcome of that flow arrives later in the listener: it acknowledges unacknowledged purchases
 * and reports them to the stored callback. Each launchBilling call replaces purchaseListener, so
 * the most recent caller receives the results. getGoodsPrice reads prices the same way, and the
 * two query methods delegate to the manager with the subscription type.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.AcknowledgePurchaseParams as PurchaseToken
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PurchaseRequest as Goods

class SubscribeSkuImpl : BillingService {

    /**
     * Receives the listener's results. It stays null until the first launchBilling call, and only
     * the latest callback is kept.
     */
    private var purchaseListener: OrderCallback? = null

    /**
     * Returns false when no client exists or the acknowledge call gives a null result. It returns
     * true only when the response code is OK.
     */
    suspend fun handlePurchase(purchaseToken: String): Boolean {
        val params = PurchaseToken
            .newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val billingClient = BillingClientManager.client ?: return false
        val purchaseResult = BillingClientManager.acknowledgePurchase(billingClient, params)
        return purchaseResult?.responseCode == BillingClient.BillingResponseCode.OK
    }

    override suspend fun launchBilling(activity: Activity, goods: Goods, callback: OrderCallback) {
        // The listener is installed before the flow starts, so flow results always have a handler
        // to reach.
        init()
        purchaseListener = callback
        if (!BillingClientManager.connect(activity)) {
            callback.onStart()
            return
        }
        val skuDetailsResult = BillingClientManager.querySkuDetails(goods.sku, BillingClient.SkuType.SUBS)
        val billingResult = skuDetailsResult?.billingResult
        val skuDetailsList = skuDetailsResult?.skuDetailsList

        // On these paths and when no SKU matches, the method returns without calling any callback
        // method.
        if (
            billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || skuDetailsList.isNullOrEmpty()
        ) {
            return
        }
        // The query can return other SKUs, so only an exact id match is used.
        val skuDetails = skuDetailsList.find { it.sku == goods.sku } ?: return

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // Only a failure to launch is reported here. The purchase result itself reaches init's
        // listener.
        withContext(CoroutineScopes.scope) {
            val responseCode =
                BillingClientManager.client?.launchBillingFlow(activity, billingFlowParams)?.responseCode
            if (responseCode == null || responseCode != BillingClient.BillingResponseCode.OK) {
                callback.onError("not support")
            }
        }
    }

    fun init() {
        BillingClientManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(
                result: BillingResult,
                purchaseList: List<Purchase>?
            ) {
                // Only PURCHASED entries are reported, so pending purchases are skipped. Each
                // acknowledgement is awaited, but its Boolean is ignored, so the order is added
                // even if acknowledging fails.
                if (result.responseCode == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                    CoroutineScope(CoroutineScopes.main).launch {
                        val orderInfoList = ArrayList<OrderInfo>()
                        purchaseList.forEach { purchase ->
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged) {
                                    handlePurchase(purchase.purchaseToken)
                                }
                                orderInfoList.add(OrderInfo().createSkuOrderInfo(purchase))
                            }
                        }
                        // onSuccess fires only when at least one purchased entry exists.
                        if (orderInfoList.isNotEmpty()) {
                            purchaseListener?.onSuccess(orderInfoList)
                        }
                    }
                } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    purchaseListener?.onCancel()
                } else if (result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    // Already-owned purchases go through the same acknowledge-and-collect pass but
                    // are reported through onRefresh. A null list here reports nothing.
                    CoroutineScope(CoroutineScopes.main).launch {
                        val orderInfoList = ArrayList<OrderInfo>()
                        purchaseList?.forEach { purchase ->
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged) {
                                    handlePurchase(purchase.purchaseToken)
                                }
                                orderInfoList.add(OrderInfo().createSkuOrderInfo(purchase))
                            }
                        }
                        if (orderInfoList.isNotEmpty()) {
                            purchaseListener?.onRefresh(orderInfoList)
                        }
                    }
                } else {
                    // Also reached when the code is OK but the list is null, in which case the OK
                    // code's own value is sent as the error text.
                    purchaseListener?.onError(result.responseCode.toString())
                }
            }
        })
    }

    override suspend fun queryPurchases(): List<OrderInfo> {
        // Returns only subscription purchases.
        return BillingClientManager.queryPurchases(BillingClient.SkuType.SUBS)
    }

    override suspend fun getGoodsPrice(context: Context, goods: Goods): Array<String?> {
        // Index 0 holds the price text and index 1 the currency code. Both stay null on any
        // failure.
        val prices = arrayOfNulls<String>(2)

        if (!BillingClientManager.connect(context)) {
            return prices
        }
        val skuDetailsResult = BillingClientManager.querySkuDetails(goods.sku, BillingClient.SkuType.SUBS)
        val billingResult = skuDetailsResult?.billingResult
        val skuDetailsList = skuDetailsResult?.skuDetailsList

        if (
            billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK
            || skuDetailsList.isNullOrEmpty()
        ) {
            return prices
        }
        val skuDetails = skuDetailsList.find { it.sku == goods.sku } ?: return prices

        // Micros are divided by one million in two steps, so 4990000 becomes 4.99 and is formatted
        // as "4.99". US symbols give a dot as the decimal separator.
        val price =
            DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(skuDetails.priceAmountMicros / 10000.0 / 100.0)
        // The currency code comes from SkuDetails unchanged.
        val currency = skuDetails.priceCurrencyCode
        prices[0] = if (price.contains(",")) price.replace(",", ".") else price
        prices[1] = currency
        return prices
    }

    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        // Returns subscription history only.
        return BillingClientManager.queryPurchaseHistory(BillingClient.SkuType.SUBS)
    }
}
