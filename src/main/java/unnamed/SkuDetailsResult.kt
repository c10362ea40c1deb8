package unnamed

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails

/**
 * Pairs a billing result with its SKU details, which may be null.
 */
data class SkuDetailsResult(
    val billingResult: BillingResult,
    val skuDetailsList: List<SkuDetails>?
)
