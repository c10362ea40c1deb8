/*
 * Runs the purchase flow for subscription products (type "subs") and reports results to an
 * OrderCallback. launchBilling first registers a purchase-update listener through init, stores the
 * callback, connects, then looks up product details and an offer token before launching the
 * billing flow. Results arrive later in onPurchasesUpdated, which acknowledges unacknowledged
 * purchases and passes them on as OrderInfo lists. The listener field is shared state that each
 * launchBilling call overwrites, so updates go to the callback set last. The query methods pass
 * straight through to the manager with the "subs" type.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.rensania.pay.model.OrderInfo
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.AcknowledgePurchaseParams as PurchaseTokenParams
import com.android.billingclient.api.PurchasesUpdatedListener as PurchaseUpdateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PurchaseRequest as Goods

class SubscribeImpl : BillingService {
    var listener: OrderCallback? = null
    fun init() {
        BillingClientManager.setOnPurchaseListener(object :
            PurchaseUpdateListener {
            override fun onPurchasesUpdated(
                result: BillingResult,
                purchases: List<Purchase>?
            ) {
                when {
                    // Code 0 is the billing library's OK. This branch also needs a non-null list,
                    // so an OK result with null purchases falls to the else branch and is reported
                    // as error "0".
                    result.responseCode ==  0 && purchases != null -> {
                        CoroutineScope(CoroutineScopes.main).launch {
                            val purchaseOrders = mutableListOf<OrderInfo>()
                            for (purchase in purchases) {
                                // State 1 is the library's PURCHASED state, so pending purchases
                                // are skipped and never reported.
                                if (purchase.purchaseState == 1) {
                                    //检查确认
                                    if (!purchase.isAcknowledged) {
                                        // The Boolean result is not checked, so the order is added
                                        // whether or not the acknowledge call succeeds.
                                        handlePurchase(purchase.purchaseToken)
                                    }
                                    val orderInfo = OrderInfo()
                                        .createOrderInfo(purchase)
                                    purchaseOrders.add(orderInfo)
                                }
                            }
                            // If every purchase was pending, no callback fires at all.
                            if (purchaseOrders.isNotEmpty()) {
                                listener?.onSuccess(purchaseOrders)
                            }
                        }
                    }

                    // Code 1 is the library's user-canceled code.
                    result.responseCode  == 1 -> {
                        listener?.onCancel()
                    }
                    // Code 7 is the library's item-already-owned code. Purchases get the same
                    // acknowledge-and-collect handling, but the result goes to onRefresh instead
                    // of onSuccess.
                    result.responseCode  == 7 -> {
                        CoroutineScope(CoroutineScopes.main).launch {
                            val purchaseOrders = mutableListOf<OrderInfo>()
                            // Purchases may be null here; the safe call then leaves the list
                            // empty, so onRefresh is not called.
                            purchases?.forEach { purchase ->
                                if (purchase.purchaseState == 1) {
                                    //检查确认
                                    if (!purchase.isAcknowledged) {

                                        handlePurchase(purchase.purchaseToken)
                                    }
                                    val orderInfo = OrderInfo()
                                        .createOrderInfo(purchase)
                                    purchaseOrders.add(orderInfo)
                                }
                            }
                            if (purchaseOrders.isNotEmpty()) {
                                listener?.onRefresh(purchaseOrders)
                            }
                        }
                    }


                    else -> {
                        // Any other code is passed as its decimal string, for example "2".
                        listener?.onError(result.responseCode.toString())
                    }
                }
            }
        })
    }


    /**
     * Returns true only when a client exists and the acknowledge result code is 0. A null client
     * yields false without calling acknowledge.
     */
    suspend fun handlePurchase(purchaseToken: String): Boolean {
        val consumeParams = PurchaseTokenParams.newBuilder().setPurchaseToken(purchaseToken).build()

        val consumeResult = BillingClientManager.client?.let {
            BillingClientManager.acknowledgePurchase(it, consumeParams)
        }
        return consumeResult != null && consumeResult.responseCode == 0
    }

    override suspend fun queryPurchases(): List<OrderInfo> {
        return BillingClientManager.queryPurchases("subs")
    }

    override suspend fun getGoodsPrice(
        context: Context,
        goods: Goods
    ): Array<String?> {
        // Slot 0 holds the price text and slot 1 the currency code. Both stay null if the
        // connection fails or no product details are found.
        val jsonArray = arrayOfNulls<String>(2)
        if (!BillingClientManager.connect(context)) {
            return jsonArray // 返回空数组
        }
        // 查询商品详情（针对订阅商品）
        val productDetails = BillingClientManager.queryProductDetails(
                goods.productId, "subs"
            ) ?: return jsonArray
        val priceText =
            BillingClientManager.getPrice(productDetails, goods.basePlanId, "")
        val priceCurrencyCode = BillingClientManager.getCurrencyCode(productDetails, goods.basePlanId)
        // Every comma becomes a dot, so "4,99" becomes "4.99", but "1,299.00" also becomes
        // "1.299.00".
        jsonArray[0] = if (priceText.contains(",")) {
            priceText.replace(",", ".")
        }  else {
            priceText
        }
        jsonArray[1] = priceCurrencyCode
        return jsonArray
    }

    override suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord> {
        return BillingClientManager.queryPurchaseHistory("subs")
    }

    override suspend fun launchBilling(
        activity: Activity,
        goods: Goods,
        listener: OrderCallback
    ) {
        // 设置购买监听器
        init()
        // The callback is stored before connecting, so the listener registered by init reports to
        // this callback.
        this.listener = listener
        if (!BillingClientManager.connect(activity)) {
            // A failed connection calls onStart and returns without any error callback.
            this.listener?.onStart()
            return
        }

        // 1. 查询商品详情
        val productDetails = BillingClientManager.queryProductDetails(
            goods.productId, "subs"
        )
            ?: return

        // 2. 构建 ProductDetailsParams
        val offerToken = BillingClientManager.getOfferToken(
            productDetails, goods.basePlanId, goods.offerId
        )
        // This is reached only when product details were found. A null lookup above returns
        // without notifying the callback.
        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val productDetailsParamsList = listOf(productDetailsParams)
        // 3. 构建 BillingFlowParams
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        withContext(CoroutineScopes.scope) {
            // 4. 启动购买流程
            val billingResult = BillingClientManager.client?.launchBillingFlow(
                activity,
                billingFlowParams
            )
            // A null client gives a null result, whose code is not 0, so onError receives "code
            // null".
            if (billingResult?.responseCode != 0) {
                this@SubscribeImpl.listener?.onError("code ${billingResult?.responseCode}")
            }
        }
    }
}
