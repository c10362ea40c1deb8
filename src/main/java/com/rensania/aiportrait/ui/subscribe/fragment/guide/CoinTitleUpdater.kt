/*
 * Writes total coins into both plan cards' price titles: daily coins times 7 on the week card,
 * times 365 on the year card, so 10 gives 70 and 3650.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import com.rensania.aiportrait.R.string as AiTextStringIds

class CoinTitleUpdater(private val fragment: GuideSubGoodsTwoFragment, private val coins: Int) {

    fun update() {
        fragment.binding.incRecommendSub.subPriceTitle.text =
            fragment.getString(AiTextStringIds.how_many_gold_coins_in_total, "${coins * 7}")

        fragment.binding.incSubGoods.subPriceTitle.text =
            fragment.getString(AiTextStringIds.how_many_gold_coins_in_total, "${coins * 365}")
    }
}
