/*
 * Handles the outcome of one billing purchase started from SubGoodsTwoFragment. It turns each
 * result into reporting and user feedback, and on success or an already-owned subscription it
 * closes the host activity with RESULT_OK. Each instance keeps the plan id, price, currency and
 * SubModel chosen at launch, so every callback reports the same purchase. The model's id is
 * matched against the year and week product ids to pick the plan-specific event names. onSuccess
 * sets fragment.flagEnabled before passing it to SubGoodsTwoFragment.reportPayment, so that
 * assignment has to stay ahead of the call.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.LogWriter as AppLog
import unnamed.AppSettings
import unnamed.BillingListener
import unnamed.SkuIds as SubProductIds

/**
 * planId is the base plan id taken from the chosen SubModel, not the fragment's own "Week"/"Year"
 * label.
 */
class PurchaseCallback(
    private val fragment: SubGoodsTwoFragment,
    private val activity: FragmentActivity,
    private val planId: String,
    private val price: String,
    private val currency: String,
    private val model: SubModel?,
) : BillingListener {

    override fun onStart() {}

    override fun onSuccess(orderList: List<OrderInfo>) {
        // The orders are reported before any events are logged or the activity is finished,
        // because finish() at the end tears the screen down.
        fragment.subscribeVM?.report(activity, orderList, planId, price, currency)
        AppLog.append("InApp Billing success")
        val bundle = Bundle()
        // A null model or an id that matches neither product skips the plan events but still runs
        // the shared steps below.
        when (model?.id) {
            SubProductIds.getYearProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe2_success_year")
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                // flagEnabled gets true only for the weekly plan.
                fragment.flagEnabled = false
            }
            SubProductIds.getWeekProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe2_success_week")
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                // reportPayment passes this flag as payFlow, and trackPayment hands it on to
                // TaskLauncher.launch.
                fragment.flagEnabled = true
            }
        }
        // This Source uses the fragment's "Week"/"Year" label rather than this callback's base
        // plan id.
        AnalyticsTracker.event(activity, "Default_Subscribe_Paid", Bundle().apply {
            putString("Source", "VideoLR_W_GP_" + fragment.planId)
        })
        AppSettings.materialHolder.extras?.let {
            AnalyticsTracker.event(activity, "Portrait_Tem_Subscribed", it)
        }
        // The model's offerId is what fills reportPayment's orderId parameter.
        SubGoodsTwoFragment.reportPayment(fragment, planId,
            model?.offerId, fragment.flagEnabled)
        fragment.showToast(AiTextStringIds.payment_successfully)
        // The empty Intent only carries RESULT_OK back to whoever started the activity.
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }

    override fun onFailure(it: String?) {
        fragment.showToast(AiTextStringIds.payment_failed)
        AppLog.append("InApp Billing failure: $it")
        // Failure, cancel and disconnect all send the same plan, price and currency through
        // sendEvent.
        AnalyticsTracker.sendEvent(activity, planId, price, currency)
        val bundle = Bundle()
        when (model?.id) {
            SubProductIds.getYearProductId() -> {
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", bundle)
            }
            SubProductIds.getWeekProductId() -> {
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", bundle)
            }
        }
    }

    /**
     * An owned subscription reports and closes like onSuccess, but it shows no toast, logs no plan
     * events and does not call reportPayment.
     */
    override fun onOwned(orderList: List<OrderInfo>) {
        fragment.subscribeVM?.report(activity, orderList, planId, price, currency)
        AppLog.append("InApp Billing owned")
        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }

    override fun onCancel() {
        // This increments cancelCount. An unset value counts as 0, so the first cancel posts 1.
        fragment.subscribeViewModel?.cancelCount?.postValue(
            (fragment.subscribeViewModel?.cancelCount?.value ?: 0) + 1
        )
        AppLog.append("InApp Billing cancel")
        AnalyticsTracker.sendEvent(activity, planId, price, currency)
        val bundle = Bundle()
        when (model?.id) {
            SubProductIds.getYearProductId() -> {
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", bundle)
            }
            SubProductIds.getWeekProductId() -> {
                bundle.putString("Source", AppSettings.materialHolder.author)
                AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", bundle)
            }
        }
    }

    override fun onDisconnected() {
        // The page stays open here, so the user can try again.
        fragment.showToast(AiTextStringIds.google_service_failure_text)
        AppLog.append("InApp Billing disconnect")
        AnalyticsTracker.sendEvent(activity, planId, price, currency)
    }

}
