package unnamed

/**
 * The discount offers of the subscription plans. The yearly plan has one, the retention offer
 * that the subscribe screen's popup sells at 50% off.
 */
object PayPlanConfig {
    fun yearDiscountOfferId(): String = "0201-year-off50"

    /** Percent off that offerId gives; 0 for an offer id that is not listed here. */
    fun discountPercent(offerId: String): Int = if (offerId == yearDiscountOfferId()) 50 else 0
}
