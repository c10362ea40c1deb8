package com.rensania.aiportrait.viewmodel.subPoints

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.model.pointsModel.PointsDataModel
import com.rensania.aiportrait.model.pointsModel.PointsHistoryModel
import com.rensania.aiportrait.room.PointsCacheData
import com.rensania.pay.model.OrderInfo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import unnamed.Event as AnalyticsTracker
import unnamed.FlowBuilders
import kotlinx.coroutines.flow.FlowCollector as PlaybackFlowCollector
import unnamed.PointsCacheDao
import unnamed.PointsGoods
import unnamed.PurchaseDialogs
import unnamed.PurchaseRequest
import unnamed.BillingManager as SubscribeServices
import unnamed.SubscriptionType

class PointsBuyViewModel {

    suspend fun buyGoods(
        productId: String,
        activity: FragmentActivity,
        purchaseRequest: PurchaseRequest,
        purchaseCallback: PurchaseCallback
    ) {


        // Lifetime ids go to the lifetime service; every other id, including unknown ones, goes to
        // the one-time service.
        if (PointsGoods.lifeTimeGoodsIds().contains(productId)) {
            // Debug message only; it is built but not output
            "buyPointGoods: 购买 LifeTime $productId"
            SubscribeServices.lifeTime().purchase(activity, purchaseRequest, purchaseCallback)
        } else {
            // Debug message only; it is built but not output
            "buyPointGoods: 购买 OneTime $productId"
            SubscribeServices.oneTime().purchase(activity, purchaseRequest, purchaseCallback)
        }

        // Tracked after the purchase call returns; any id outside the bonus set is counted as the
        // 19_99 click.
        if (PointsGoods.bonusGoodsIds().contains(productId)) {
            AnalyticsTracker.event(activity, "BonusClick_1_99", "")
        } else {
            AnalyticsTracker.event(activity, "BonusClick_19_99", "")
        }
    }

    private class SubPurchaseSetup(private val context: Context, private val info: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = context
            value.ticket = info?.token
            value.productId = info?.goodsId
        }
    }

    private class LifeTimePurchaseSetup(private val context: Context, private val info: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = context
            value.ticket = info?.token
            value.productId = info?.goodsId
        }
    }

    private class UserPurchaseSetup(private val activity: FragmentActivity, private val bean: OrderInfo?) : (PointsManager) -> Unit {
        override fun invoke(value: PointsManager) {
            value.context = activity
            // Both packageId and productId take the goods id.
            value.packageId = bean?.goodsId
            value.ticket = bean?.token
            value.productId = bean?.goodsId
        }
    }

    private suspend fun subPurchaseCoroutine(
        goodsList: List<OrderInfo>,
        mCurrentPage: SubscriptionType,
        context: Context,
    ) {
        // Only the last order is used; an empty list leaves it null, so the setups below store
        // null token and goods id.
        val goodsInfo = goodsList.lastOrNull()
        when (mCurrentPage) {
            SubscriptionType.SUB -> {
                PointsManager().configureSub(SubPurchaseSetup(context, goodsInfo)).purchase()
            }
            SubscriptionType.LIFE_TIME -> {
                // A lifetime purchase starts only when that last order's goods id is in the
                // lifetime purchase set; otherwise nothing is bought.
                if (goodsInfo?.goodsId in PointsGoods.lifeTimePurchaseIds()) {
                    PointsManager().configureSub(LifeTimePurchaseSetup(context, goodsInfo)).purchase()
                }
            }

            else -> {
                // Any other subscription type starts no purchase.
                return
            }
        }
    }

    suspend fun loadPurchaseData(productId: String, context: Context, goodsList: List<OrderInfo>) {
        val goodsTexts = if (productId in PointsGoods.lifeTimeGoodsIds())
        {
            SubscribeServices.lifeTime().queryProducts(context, PurchaseRequest(productId, "", "", ""))
        } else if (productId in PointsGoods.oneTimeGoodsIds())
        {
            SubscribeServices.oneTime().queryProducts(context, PurchaseRequest(productId, "", "", ""))
        } else {
            // An id in neither set shows no dialog.
            return
        }
        // Missing query texts fall back to empty strings.
        PurchaseDialogs.showDialog(
            context, goodsList, productId, "", goodsTexts.getOrNull(0) ?: "", goodsTexts.getOrNull(1) ?: ""
        )
    }

    private inner class CacheReportCollector(private val dao: PointsCacheDao) : PlaybackFlowCollector<PointsCacheData> {
        override suspend fun emit(value: PointsCacheData) {
            handleCacheData(value)
        }

        private suspend fun handleCacheData(cacheData: PointsCacheData) {
            // Each cached record waits pollInterval before it is handled, which spaces out
            // consecutive reports.
            delay(pollInterval)
            // Debug message only; it is built but not output
            "initRetryReport: 积分信息缓存上报器收到消息 ${cacheData.reportJson} "
            // The record is marked uploaded before parsing, and is deleted only when
            // notifyPointsChange returns false; otherwise it stays in the cache.
            dao.markUploaded(cacheData.uuid)

            val parsedInfo = PointsManager().parseCache(cacheData.reportJson)

            if (!parsedInfo.notifyPointsChange()) {
                dao.delete(cacheData)
            }
        }
    }

    private suspend fun observePointsCache(pointsCacheDao: PointsCacheDao) {
        val cacheReportCollector = CacheReportCollector(pointsCacheDao)
        FlowBuilders.observePointsCache(pointsCacheDao.context).collect(cacheReportCollector)
    }

    /**
     * Subclassing TypeToken keeps the generic element type for Gson, which erasure would otherwise
     * drop.
     */
    private class PointsDataListType : TypeToken<List<PointsDataModel>>()

    private class HistoryPointsModels : TypeToken<List<PointsHistoryModel>>()

    private class PointsDetailMapType : TypeToken<Map<String, Int>>()

    private class PointsManagerBuildRetryMap : TypeToken<Map<String, Any>>()
}
