/*
 * Sells one-time ("inapp") Play Billing products through BillingClientManager: it queries
 * purchases and history, prices a product, starts a purchase flow and routes purchase updates to
 * an OrderCallback. launchBilling installs the purchase-update handler and stores the caller's
 * callback. The handler reads that field only when an update arrives, so results go to whichever
 * callback was stored last. Purchased items are acknowledged if needed, turned into OrderInfo and
 * delivered through onSuccess or onRefresh. Cancels and other codes become onCancel or onError.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.AcknowledgePurchaseParams as PurchaseToken
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PurchaseRequest as Goods

internal class LifeTimeImpl : BillingService {
    /**
     * Callback for the current purchase flow, replaced on each launchBilling call and read later
     * by the handler set up in registerListener; null until the first launch.
     */
    private var listener: OrderCallback? = null

    override suspend fun queryPurchases(): List<OrderInfo> {
        val mPurchases = BillingClientManager.queryPurchases("inapp")
        return mPurchases
    }

    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        return BillingClientManager.queryPurchaseHistory("inapp")
    }


    override suspend fun launchBilling(
        activity: Activity, goods: Goods,
        listener: OrderCallback
    ) {
        // Registers the handler before the flow starts, so no update from the flow can arrive
        // without it being in place.
        this.registerListener()
        this.listener = listener
        // If the connection fails, the callback gets onStart rather than onError, and no flow is
        // launched.
        if (!BillingClientManager.connect(activity)) {
            this.listener?.onStart()
            return
        }
        val skuDetails =
            BillingClientManager.queryProductDetails(goods.productId, "inapp")
        // An unknown or unavailable product ends the call with no callback at all.
        if (skuDetails == null) {
            return
        }
        //配置购买请求参数
        val billingFlowParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(skuDetails)
            .build()
        val productDetailsParamsList =
            listOf(billingFlowParams)
        val billingFlowParam = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // A null client gives a null code, which also counts as non-OK and reaches onError as
        // "code null".
        withContext(CoroutineScopes.scope) {
            val billingResult = BillingClientManager.client?.launchBillingFlow(activity, billingFlowParam)
            val responseCode=billingResult?.responseCode
            // a missing client or any non-OK code is reported as an error
            if (responseCode != 0) {
                this@LifeTimeImpl.listener?.onError("code $responseCode")
            }
        }
    }

    /**
     * Returns [price, currency code]; both stay null when the connection fails.
     */
    override suspend fun getGoodsPrice(context: Context, goods: Goods): Array<String?> {
        val price = arrayOfNulls<String>(2)
        if (!BillingClientManager.connect(context)) {
            return price
        }
        val skuDetailsResult =
            BillingClientManager.queryProductDetails(goods.productId, "inapp")
        val pricingPhase =skuDetailsResult?.oneTimePurchaseOfferDetails
        // Missing product details give 0 micros and an empty currency, so the result is ["0.00",
        // ""].
        val priceAmountMicros = pricingPhase?.priceAmountMicros?:0L
        val dc= pricingPhase?.priceCurrencyCode?:""
        val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
        // Dividing by 10000 and then 100 converts micros to units, e.g. 1990000 micros gives 1.99,
        // which formats as "1.99" with US symbols.
        var priceString = df.format(priceAmountMicros / 10000.0 / 100.0)
        priceString = if (priceString.contains(",")) {
            priceString.replace(",", ".")
        } else {
            priceString
        }
        price[0] = priceString
        price[1] = dc
        return price
    }


    /**
     * Acknowledges the purchase and returns true only when the response code is 0 (OK); a missing
     * client returns false.
     */
    private suspend fun handlePurchase(purchaseToken: String):Boolean {
        val consumeParam=PurchaseToken.newBuilder().setPurchaseToken(purchaseToken).build()
        val billingResult=BillingClientManager.client?.let { BillingClientManager.acknowledgePurchase(it, consumeParam) }

        return billingResult?.responseCode== 0
    }



    private fun registerListener() {
        BillingClientManager.setOnPurchaseListener { billingResult, purchases ->
            if (billingResult.responseCode == 0 && purchases != null) {
                CoroutineScope(CoroutineScopes.main).launch {
                    val orderList = mutableListOf<OrderInfo>()

                    // Items with purchaseState 1 (PURCHASED) are acknowledged one after another
                    // before any callback; other states are skipped, and an acknowledge failure
                    // does not drop the order.
                    purchases.forEach { purchase ->
                        if (purchase.purchaseState == 1) {
                            if (!purchase.isAcknowledged) {
                                handlePurchase(purchase.purchaseToken)
                            }
                            orderList.add(OrderInfo().createOrderInfo(purchase))
                        }
                    }

                    if (orderList.isNotEmpty()) {
                        listener?.onSuccess(orderList)
                    }
                }
            } else if (billingResult.responseCode == 1) {
                listener?.onCancel()
            } else if (billingResult.responseCode == 7) {
                CoroutineScope(CoroutineScopes.main).launch {
                    val orderList = mutableListOf<OrderInfo>()
                    purchases?.forEach { purchase ->
                        if (purchase.purchaseState == 1) {
                            if (!purchase.isAcknowledged) {
                                handlePurchase(purchase.purchaseToken)
                            }
                            orderList.add(OrderInfo().createOrderInfo(purchase))
                        }
                    }

                    if (orderList.isNotEmpty()) {
                        listener?.onRefresh(orderList)
                    }
                }
            } else {
                listener?.onError("${billingResult.responseCode}")
            }
        }
    }
}
