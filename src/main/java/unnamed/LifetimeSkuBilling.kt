/*
 * Sells one-time "inapp" products through BillingClientManager and reports outcomes to an
 * OrderCallback. launchBilling installs a purchase listener, stores the callback, connects, looks
 * up the product's SkuDetails and opens the billing flow. The listener later receives the flow's
 * result on its own, acknowledges any unacknowledged purchased items through handlePurchase, and
 * routes results to the stored callback. getGoodsPrice runs the same connect-and-query steps to
 * return a formatted price and currency code.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo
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

class LifetimeSkuBilling : BillingService {
    /**
     * Read by the listener when an update arrives, not when it is installed, so results go to the
     * callback from the most recent launchBilling; while it is still null, safe calls drop every
     * event.
     */
    private var callback: OrderCallback? = null

    /**
     * Returns false when there is no client, when the acknowledge call returns null, or when it
     * returns a nonzero response code.
     */
    suspend fun handlePurchase(purchaseToken: String): Boolean {
        val params = PurchaseToken.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val client = BillingClientManager.client ?: return false
        val response = BillingClientManager.acknowledgePurchase(client, params)
        // 0 = OK
        return response != null && response.responseCode == 0
    }

    override suspend fun launchBilling(
        activity: Activity,
        goods: Goods,
        callback: OrderCallback
    ) {
        // The listener must be in place before the flow starts, because the purchase result
        // arrives only through it and not from launchBillingFlow.
        setupPurchaseListener()
        this.callback = callback
        if (!BillingClientManager.connect(activity)) {
            this@LifetimeSkuBilling.callback?.onStart()
            return
        }

        val skuDetailsResult = BillingClientManager.querySkuDetails(
            goods.sku,
            "inapp"
        )
        val billingResult = skuDetailsResult?.billingResult
        val skuDetailsList = skuDetailsResult?.skuDetailsList
        if (billingResult == null || billingResult.responseCode != 0 || skuDetailsList == null) {
            // 获取sku失败
            return
        }

        // The list can hold other SKUs, so the match on the requested sku decides which details
        // are used.
        val skuDetails = skuDetailsList.firstOrNull { it.sku == goods.sku }
            ?: // 没有获取对应的skuDetails
            return

        val purchaseParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        withContext(CoroutineScopes.scope) {
            val result = BillingClientManager.client?.launchBillingFlow(activity,purchaseParams)
            // A missing client gives a null result, and null != 0, so that case also ends in
            // onError.
            if(result?.responseCode != 0) callback.onError("not support")
        }

    }

    fun setupPurchaseListener() {
        BillingClientManager.setOnPurchaseListener(object : PurchaseUpdateListener {
            override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?){
                when {
                    // 0 = OK
                    result.responseCode == 0 && purchases != null -> {
                        // Acknowledging runs one purchase at a time before the list is built. Its
                        // Boolean result is ignored, so an order is added even if the acknowledge
                        // fails.
                        CoroutineScope(CoroutineScopes.main).launch {
                            val _orderList: ArrayList<OrderInfo> = ArrayList()
                            purchases.forEach { purchase ->
                                // 1 = PURCHASED
                                if (purchase.purchaseState == 1) {
                                    if (!purchase.isAcknowledged) {
                                        handlePurchase(purchase.purchaseToken)
                                    }
                                    _orderList.add(OrderInfo().createSkuOrderInfo(purchase))
                                }
                            }
                            // Purchases in any state other than 1 are left out, so a batch with
                            // none in state 1 sends no callback at all.
                            if (_orderList.isNotEmpty()) {
                                callback?.onSuccess(_orderList)
                            }
                        }
                    }
                    // 1 = USER_CANCELED
                    result.responseCode == 1 -> callback?.onCancel()
                    // 7 = ITEM_ALREADY_OWNED
                    result.responseCode == 7 -> {
                        // Already-owned items take the same acknowledge-and-collect path but are
                        // reported through onRefresh; a null purchases list reports nothing.
                        CoroutineScope(CoroutineScopes.main).launch {
                            val _orderList: ArrayList<OrderInfo> = ArrayList()
                            purchases?.forEach { purchase ->
                                if (purchase.purchaseState == 1) {
                                    if (!purchase.isAcknowledged) {
                                        handlePurchase(purchase.purchaseToken)
                                    }
                                    _orderList.add(OrderInfo().createSkuOrderInfo(purchase))
                                }
                            }
                            if (_orderList.isNotEmpty()) {
                                callback?.onRefresh(_orderList)
                            }
                        }
                    }
                    else -> callback?.onError(result.responseCode.toString())

                }
            }
        })
    }

    override suspend fun queryPurchases(): List<OrderInfo> {
        return BillingClientManager.queryPurchases("inapp")

    }


    /**
     * Returns [price, currencyCode]. Both stay null if the connection, the query or the SKU match
     * fails.
     */
    override suspend fun getGoodsPrice(context: Context, goods: Goods): Array<String?> {
        val result = arrayOfNulls<String>(2)
        if (!BillingClientManager.connect(context)) {
            return result
        }
        val skuDetailsResult = BillingClientManager.querySkuDetails(
            goods.sku,
            "inapp"
        )
        val billingResult = skuDetailsResult?.billingResult
        val skuDetailsList = skuDetailsResult?.skuDetailsList
        if (billingResult?.responseCode == 0 && skuDetailsList != null && skuDetailsList.isNotEmpty()) {
            val skuDetails = skuDetailsList.firstOrNull { it.sku == goods.sku }
                ?: return result

            // micros to currency units
            val priceNum = skuDetails.priceAmountMicros / 10000.0 / 100.0
            val format = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            val price = format.format(priceNum)
            val priceCurrency = skuDetails.priceCurrencyCode
            // US symbols already give a dot as the decimal separator; any comma that still appears
            // is turned into a dot.
            result[0] = if (price.contains(",")) price.replace(",", ".") else price
            result[1] = priceCurrency
        }
        return result
    }

    /**
     * Like queryPurchases, this only passes the "inapp" product type on to BillingClientManager.
     */
    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        return BillingClientManager.queryPurchaseHistory("inapp")
    }

}
