/*
 * Receives store results for one purchase attempt started by GuideSubGoodsFragment and turns each
 * outcome into reporting, analytics and navigation. Plan id, price, currency and model are fixed
 * at construction, while the fragment's viewModel and source are read when a result arrives.
 * Successful and owned orders are reported through the view model and then close the host
 * activity; a successful order also opens MainActivity. Error and cancel only show feedback and
 * send events. The year/week choice compares subModel's id with SkuIds, and a null or other id
 * sends no plan-specific event.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.pay.model.OrderInfo
import unnamed.AbTestConfig
import unnamed.AppPrefs
import unnamed.Event as EventTracker
import unnamed.LogWriter
import unnamed.OrderCallback
import unnamed.SkuIds

class PurchaseCallback(
    private val fragment: GuideSubGoodsFragment,
    private val mActivity: FragmentActivity,
    private val planId: String,
    private val price: String,
    private val currency: String,
    private val subModel: SubModel?
) : OrderCallback {
    /**
     * Orders are reported before any navigation; if the fragment's viewModel is null, the report
     * is skipped.
     */
    override fun onSuccess(orderList: List<OrderInfo>) {
        //subscribe
        fragment.viewModel?.report(mActivity, orderList, planId, price, currency)

        //日志数据,
        LogWriter.append("InApp Billing success")
        var bundle = Bundle()
        // There is no else branch, so a null subModel or an unmatched id sends only the paid event
        // below.
        when (subModel?.id) {
            SkuIds.getYearProductId() -> {
                EventTracker.eventAf(mActivity, "subscribe1_success_year")
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Success_Year_Original",
                    bundle
                )
            }

            SkuIds.getWeekProductId() -> {
                EventTracker.eventAf(mActivity, "subscribe1_success_week")
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Success_Week_Original",
                    bundle
                )
            }
        }

        // A fresh Bundle keeps the "Guidance" source of the plan event out of the paid event.
        bundle = Bundle()
        // source is read when the result arrives, so it reflects the fragment's most recent
        // setPlan call.
        bundle.putString("Source", "VideoLR_W_GP_" + fragment.source)
        bundle.putString(
            "Type",
            "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase()
        )
        EventTracker.event(
            mActivity,
            "Guidance_Subscribe_Paid",
            bundle
        )
        fragment.showToast(R.string.payment_successfully)

        // Navigation happens only while the fragment still has a host activity; otherwise nothing
        // is launched and mActivity is not finished.
        fragment.getHostActivity()?.also {
            fragment.startActivity(Intent(it, MainActivity::class.java))
            AppPrefs.disableFirstGuide(it)

            mActivity.finish()
        }
    }

    /**
     * Sends the captured id, price and currency triple; onError and onCancel send the same triple.
     */
    override fun onStart() {
        LogWriter.append("InApp Billing disconnect")
        EventTracker.sendEvent(
            mActivity, planId,
            price,
            currency
        )
    }

    /**
     * Already-owned orders are reported like a purchase, then the activity finishes with RESULT_OK
     * for any caller that started it for a result; MainActivity is not opened here.
     */
    override fun onRefresh(orderList: List<OrderInfo>) {
        fragment.viewModel?.report(mActivity, orderList, planId, price, currency)
        LogWriter.append("InApp Billing owned")
        val mIntent = Intent()
        mActivity.setResult(Activity.RESULT_OK, mIntent)
        mActivity.finish()
    }

    /**
     * message may be null, in which case it is logged as "null".
     */
    override fun onError(message: String?) {
        fragment.showToast(R.string.payment_failed)
        LogWriter.append("InApp Billing failure: $message")

        EventTracker.sendEvent(
            mActivity, planId,
            price,
            currency
        )
        val bundle = Bundle()
        when (subModel?.id) {
            SkuIds.getYearProductId() -> {
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Failure_Year_Original",
                    bundle
                )
            }

            SkuIds.getWeekProductId() -> {
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Failure_Week_Original",
                    bundle
                )
            }
        }
    }

    /**
     * Unlike onError, a cancel shows no toast and leaves the user on the guide screen.
     */
    override fun onCancel() {
        LogWriter.append("InApp Billing cancel")
        EventTracker.sendEvent(
            mActivity, planId,
            price,
            currency
        )
        val bundle = Bundle()
        when (subModel?.id) {
            SkuIds.getYearProductId() -> {
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Cancel_Year_Original",
                    bundle
                )
            }

            SkuIds.getWeekProductId() -> {
                bundle.putString("Source", "Guidance")
                EventTracker.event(
                    mActivity,
                    "Subscribe_Cancel_Week_Original",
                    bundle
                )
            }
        }
    }
}
