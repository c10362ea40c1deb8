package unnamed

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.rensania.pay.model.OrderInfo
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The one Play Billing client of the app: its connection, the queries the billing services run on
 * it, and the purchase updates, which go to the listener the last purchase flow set. Without a
 * connection every query answers empty: no product, no price, nothing owned.
 */
object BillingClientManager {

    var client: BillingClient? = null
        private set

    private var purchaseListener: PurchasesUpdatedListener? = null

    /** Whether Play answers product details queries; the sku based services stand in when not. */
    private var productDetailsSupported = true

    private val updatesListener = PurchasesUpdatedListener { result, purchases ->
        purchaseListener?.onPurchasesUpdated(result, purchases)
    }

    fun setOnPurchaseListener(listener: PurchasesUpdatedListener) {
        purchaseListener = listener
    }

    fun isSubscription(): Boolean = productDetailsSupported

    /**
     * Connects and asks Play whether it supports product details, which picks the services
     * StoreHolder hands out. Returns that answer's response code, SERVICE_DISCONNECTED when no
     * connection could be made.
     */
    suspend fun queryCount(context: Context): Int {
        if (!connect(context)) {
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        }
        val code = client?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)?.responseCode
            ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        productDetailsSupported = code == BillingClient.BillingResponseCode.OK
        return code
    }

    /** True once the client is connected; false when Play Billing is unavailable. */
    suspend fun connect(context: Context): Boolean {
        val billingClient = client ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(updatesListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { client = it }
        return readyClient(billingClient) != null
    }

    private suspend fun readyClient(billingClient: BillingClient? = client): BillingClient? {
        if (billingClient == null) return null
        if (billingClient.isReady) return billingClient
        val connected = suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (continuation.isActive) {
                        continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) continuation.resume(false)
                }
            })
        }
        return if (connected) billingClient else null
    }

    suspend fun acknowledgePurchase(client: BillingClient, params: AcknowledgePurchaseParams): BillingResult =
        suspendCancellableCoroutine { continuation ->
            client.acknowledgePurchase(params) { result ->
                if (continuation.isActive) continuation.resume(result)
            }
        }

    /** The details of productId (a product type or sku type); null when Play has none. */
    suspend fun queryProductDetails(productId: String, productType: String): ProductDetails? {
        val billingClient = readyClient() ?: return null
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()
                )
            )
            .build()
        return suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(params) { result, list ->
                val details = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    list.firstOrNull { it.productId == productId }
                } else {
                    null
                }
                if (continuation.isActive) continuation.resume(details)
            }
        }
    }

    suspend fun querySkuDetails(skuId: String, skuType: String): SkuDetailsResult? {
        val billingClient = readyClient() ?: return null
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(skuId)).setType(skuType).build()
        return suspendCancellableCoroutine { continuation ->
            billingClient.querySkuDetailsAsync(params) { result, list ->
                if (continuation.isActive) continuation.resume(SkuDetailsResult(result, list))
            }
        }
    }

    private fun findOffer(
        details: ProductDetails,
        basePlanId: String,
        offerId: String
    ): ProductDetails.SubscriptionOfferDetails? {
        // An empty offerId stands for the base plan itself, whose offer id is null.
        return details.subscriptionOfferDetails?.firstOrNull {
            it.basePlanId == basePlanId && (it.offerId ?: "") == offerId
        }
    }

    /** The token that buys basePlanId with offerId; empty when the product has no such offer. */
    fun getOfferToken(details: ProductDetails, basePlanId: String, offerId: String): String {
        return findOffer(details, basePlanId, offerId)?.offerToken ?: ""
    }

    /**
     * The price of the first pricing phase of that offer, as "0.00"; empty when the product has
     * no such offer.
     */
    fun getPrice(details: ProductDetails, basePlanId: String, offerId: String): String {
        val phase = findOffer(details, basePlanId, offerId)?.pricingPhases?.pricingPhaseList?.firstOrNull()
            ?: return ""
        return DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            .format(phase.priceAmountMicros / 10000.0 / 100.0)
    }

    /** The currency code of the base plan's price; empty when the product has no such plan. */
    fun getCurrencyCode(details: ProductDetails, basePlanId: String): String {
        return findOffer(details, basePlanId, "")?.pricingPhases?.pricingPhaseList?.firstOrNull()
            ?.priceCurrencyCode ?: ""
    }

    /** The orders of the purchases Play reports as PURCHASED; pending ones are not paid. */
    suspend fun queryPurchases(productType: String): List<OrderInfo> {
        val billingClient = readyClient() ?: return emptyList()
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        val purchases = suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchasesAsync(params) { result, list ->
                val owned = if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
                if (continuation.isActive) continuation.resume(owned)
            }
        }
        return purchases
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .map { OrderInfo().createOrderInfo(it) }
    }

    suspend fun queryPurchaseHistory(productType: String): List<PurchaseHistoryRecord> {
        val billingClient = readyClient() ?: return emptyList()
        val params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()
        return suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchaseHistoryAsync(params) { result, list ->
                val records = if (result.responseCode == BillingClient.BillingResponseCode.OK) list.orEmpty() else emptyList()
                if (continuation.isActive) continuation.resume(records)
            }
        }
    }
}
