package unnamed

/**
 * The Play products that sell credits. Both packs are one-time (consumable) products: the 1.99
 * bonus pack and the 19.99 pack. No credit product is sold as a lifetime product, so the lifetime
 * lists are empty.
 */
object PointsGoods {
    private const val BONUS_1_99 = "0201_credits_1_99"
    private const val BONUS_19_99 = "0201_credits_19_99"

    fun oneTimeGoodsIds(): List<String> = listOf(BONUS_1_99, BONUS_19_99)

    fun lifeTimeGoodsIds(): List<String> = emptyList()

    /** Lifetime products whose orders are reported to the credit service as a subscription. */
    fun lifeTimePurchaseIds(): List<String> = emptyList()

    /** The 1.99 bonus pack. */
    fun bonusGoodsIds(): List<String> = listOf(BONUS_1_99)

    fun bonus19_99ProductIds(): List<String> = listOf(BONUS_19_99)
}
