/*
 * Configures a PointsManager with the app context plus the first order's token and goods id; an
 * empty order list throws.
 */
package com.rensania.aiportrait.viewmodel.subPoints

import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.pay.model.OrderInfo

class SubscriptionBuilder(private val orders: List<OrderInfo>) : ((PointsBuyViewModel.PointsManager) -> Unit) {

    override fun invoke(it: PointsBuyViewModel.PointsManager) {
        it.setContext(AIPortraitAPP.instance!!)
        it.setOrderToken(orders.first().token)
        it.setProductId(orders.first().goodsId)
    }
}
