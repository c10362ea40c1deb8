/*
 * Reads sub_per_day_credit from the points view model and, if the fragment still has a context,
 * passes it to CoinTitleUpdater on the main thread.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PointsLoader(
    private val fragment: GuideSubGoodsTwoFragment,
    private val pointsViewModel: PointsBuyViewModel?,
) {

    suspend fun load() {
        val map = pointsViewModel?.getPointsDetail()
        (map?.getOrDefault("sub_per_day_credit", 0) as Int?)?.let {
            if (fragment.context != null) {
                withContext(Dispatchers.Main) {
                    CoinTitleUpdater(fragment, it).update()
                }
            }
        }
    }
}
