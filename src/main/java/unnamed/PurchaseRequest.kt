package unnamed

/**
 * What to buy: the Play product, its base plan and offer (empty for none), and the product's sku
 * id.
 */
data class PurchaseRequest(
    val productId: String,
    val basePlanId: String,
    val offerId: String,
    val sku: String,
)
