/*
 * Receives the billing service's outcome for one purchase started by GuideSubGoodsFragment,
 * carrying the product id, price, currency and model captured at launch. Cancel, failure and
 * disconnect log the outcome and send sendEvent with those values, and cancel and failure add a
 * plan-specific event chosen by the model's id. Success and already-owned both pass the orders to
 * the fragment's view model report. Success then runs the fragment's tracking, shows a toast and
 * opens MainActivity, while owned returns RESULT_OK and finishes.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.BillingListener
import unnamed.LogWriter as Logger
import unnamed.SkuIds as ProductIds

/**
 * One activity instance serves events and finishing; modelId may be the text "null" when no model
 * was chosen.
 */
class PurchaseCallback(
    private val fragment: GuideSubGoodsFragment,
    private val activity: FragmentActivity,
    private val modelId: String,
    private val price: String,
    private val currency: String,
    private val model: SubModel?
) : BillingListener {

    override fun onCancel() {
        Logger.append("InApp Billing cancel")
        AnalyticsTracker.sendEvent(activity, modelId, price, currency)

        val bundle = Bundle()
        // A null model, or a model with any other id, gets only the generic sendEvent.
        when (model?.id) {
            ProductIds.getYearProductId() -> {
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", bundle)
            }

            ProductIds.getWeekProductId() -> {
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", bundle)
            }
        }
    }

    override fun onFailure(message: String?) {
        // Only failure shows a toast; cancel and disconnect give the user no message.
        fragment.showToast(AiTextStringIds.payment_failed)
        Logger.append("InApp Billing failure: $message")
        AnalyticsTracker.sendEvent(activity, modelId, price, currency)

        val bundle = Bundle()
        when (model?.id) {
            ProductIds.getYearProductId() -> {
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", bundle)
            }

            ProductIds.getWeekProductId() -> {
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", bundle)
            }
        }
    }

    /**
     * Reporting comes first, so the orders reach the view model even when the host is gone and the
     * navigation below is skipped.
     */
    override fun onSuccess(orderList: List<OrderInfo>) {
        // 记录购买信息
        fragment.subscribeViewModel()?.report(activity, orderList, modelId, price, currency)
        Logger.append("InApp Billing success")

        // 追踪统计事件
        fragment.trackPurchaseSuccess(model, activity)

        // 显示成功消息
        fragment.showToast(AiTextStringIds.payment_successfully)

        // 启动主界面
        fragment.activity?.let { host ->
            fragment.startActivity(Intent(host, MainActivity::class.java))
            // This block runs only while the fragment still has a host; a detached fragment
            // reports and tracks but neither opens MainActivity nor finishes.
            DataHelper.markFirstGuideShown(host)
            activity.finish()
        }
    }

    override fun onDisconnected() {
        Logger.append("InApp Billing disconnect")
        AnalyticsTracker.sendEvent(activity, modelId, price, currency)
    }

    /**
     * Unlike onSuccess, there are no success events, toast or MainActivity launch; the caller gets
     * RESULT_OK instead.
     */
    override fun onOwned(orderList: List<OrderInfo>) {
        fragment.subscribeViewModel()?.report(activity, orderList, modelId, price, currency)
        Logger.append("InApp Billing owned")

        // 返回结果并关闭
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }

    /**
     * Nothing is done when billing starts.
     */
    override fun onStart() {

    }
}
