package com.rensania.aiportrait.viewmodel.subPoints

import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.pay.model.OrderInfo
import unnamed.CollectionUtils

class SubscriptionBuilder(private val orders: List<OrderInfo>) : ((PointsBuyViewModel.PointsManager) -> Unit) {

    /**
     * Only the first order's token and product id are applied; later orders are ignored.
     */
    override fun invoke(it: PointsBuyViewModel.PointsManager) {
        it.setContext(AIPortraitAPP.get()!!)
        it.setOrderToken(CollectionUtils.first(orders).token)
        it.setProductId(CollectionUtils.first(orders).goodsId)
    }
}
