/*
 * Sets a PointsManager's context to the app instance; throws if that instance is null.
 */
package com.rensania.aiportrait.viewmodel.subPoints

import com.rensania.aiportrait.AIPortraitAPP

object CommonBuilder: ((PointsBuyViewModel.PointsManager) -> Unit) {
    override fun invoke(it: PointsBuyViewModel.PointsManager) {
        it.setContext(AIPortraitAPP.instance!!)
    }
}
