/*
 * Turns billing listener callbacks into the result of a suspended coroutine by resuming its
 * continuation with a success flag and the order list. Cancel, failure and disconnect resume at
 * once with false and null. Owned and success instead launch on the main thread in the view
 * model's scope. There they first record the order with a points manager, then refresh and upload
 * points, then resume with true. A success also routes the user onward from the activity's intent
 * extras and logs analytics chosen by which bonus product set contains the product id.
 */
package com.rensania.aiportrait.viewmodel.subPoints

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.rensania.pay.model.OrderInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import unnamed.Event as AnalyticsTracker
import unnamed.BillingListener
import unnamed.LogWriter as LogUtils
import unnamed.PointsGoods as PayConfig
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel.UserPurchaseSetup
import unnamed.TaskLauncher

class PurchaseCallback(
    private val continuation: Continuation<Pair<Boolean, List<OrderInfo>?>>,
    private val model: PointsBuyViewModel,
    private val activity: FragmentActivity,
    private val productId: String,
    private val autoOpen: Boolean,
    ) : BillingListener {

    override fun onCancel() {
        resumeWith(Pair(false, null))
    }

    override fun onOwned(orderList: List<OrderInfo>) {
        model.viewModelScope.launch(Dispatchers.Main) {
            onOrderPurchased(orderList)

            // Runs only after onOrderPurchased returns, because that suspend call is awaited
            // inside this coroutine.
            model.getPointsDataSync(activity)
            model.uploadPointsData(activity, orderList, productId)
            resumeWith(Pair(true, orderList))
        }
    }

    override fun onSuccess(orderList: List<OrderInfo>) {
        model.viewModelScope.launch(Dispatchers.Main) {
            onOrderPurchased(orderList)

            model.getPointsDataSync(activity)
            model.uploadPointsData(activity, orderList, productId)
            // The continuation is resumed before navigation and analytics, so those steps do not
            // delay the waiting caller.
            resumeWith(Pair(true, orderList))

            val source = activity.intent.getStringExtra("Source")
            val resultExtend = activity.intent.getStringExtra("ResultExtend")
            // A ResultExtend extra takes priority; only without it does the Source extra choose
            // the purchase page.
            if (resultExtend != null) {
                model.openBonusSource(activity, resultExtend)
            } else {
                model.openPurchasePage(source, activity, autoOpen)
            }

            AnalyticsTracker.eventAf(activity, "Bonus")
            // The two product-id sets are checked in order; an id found in neither logs only the
            // Bonus event above.
            if (PayConfig.bonusGoodsIds().contains(productId)) {
                val postBack = Bundle()
                postBack.putString("PayValue", "1.99")
                AnalyticsTracker.event(activity, "G2_Bonus", postBack)

                AnalyticsTracker.event(activity, "Bonus_1_99", "")
                AnalyticsTracker.eventAf(activity, "Bonus_1_99")

                TaskLauncher.reportPurchase(source, "1.99")

            } else if (PayConfig.bonus19_99ProductIds().contains(productId)) {
                AnalyticsTracker.event(activity, "Bonus_19_99", "")
                val postBack = Bundle()
                // 发送19.99
                postBack.putString("PayValue", "19.99")
                AnalyticsTracker.event(activity, "G2_Bonus", postBack)
                AnalyticsTracker.eventAf(activity, "Bonus_19_99")

                TaskLauncher.reportPurchase(source, "19.99")
            }
        }
    }

    private suspend fun onOrderPurchased(orderList: List<OrderInfo>?) {
            // Only the first order is used; an empty or null list passes a null order into the
            // purchase setup.
            val order = orderList?.firstOrNull()
            LogUtils.append("buy point succeed ${order?.goodsId} ${order?.token}")
            model.PointsManager().configurePoint(UserPurchaseSetup(activity, order)).notifyPointsChangeRetry()
    }

    private fun resumeWith(pair: Pair<Boolean, List<OrderInfo>?>) {
        // Exceptions from resuming, such as resuming a continuation that was already resumed by an
        // earlier callback, are printed and ignored.
        try {
            continuation.resumeWith(Result.success(pair))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onFailure(message: String?) {
        resumeWith(Pair(false, null))
    }

    /**
     * Does nothing and does not resume, so the caller keeps waiting for a later callback.
     */
    override fun onStart() {
    }

    override fun onDisconnected() {
        resumeWith(Pair(false, null))
    }

}
