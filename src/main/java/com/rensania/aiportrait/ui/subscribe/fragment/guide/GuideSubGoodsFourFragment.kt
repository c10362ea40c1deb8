/*
 * Runs the onboarding subscription screen that offers a weekly and a yearly plan. On view creation
 * it preselects the yearly plan without buying, wires the plan cards and legal links, then
 * observes the subscription view model's product list to fill prices and credit totals before
 * asking it to query products. A tap on a plan after that first selection logs a click and starts
 * a billing purchase for that plan's model. The purchase passes a BillingCallback that reports the
 * outcome. currentIndex and planId, set in selectPlan, are read later by launchPurchase and by the
 * Source parameter of the analytics events.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubGoodsFourBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.fragment.sub.SubBaseFragment
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.LogWriter as AppLogger
import unnamed.BillingListener
import unnamed.BillingManager
import unnamed.AbTestConfig
import unnamed.PurchaseRequest as PayInfoBean
import unnamed.SkuIds as SubProductConfig
import unnamed.TaskLauncher
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils
import unnamed.CoroutineScopes

class GuideSubGoodsFourFragment : SubBaseFragment<FragmentSubGoodsFourBinding>() {

    /**
     * Starts true so the default selection made in onViewCreated neither logs a click nor starts a
     * purchase; selectPlan clears it after its first call, so every later call buys.
     */
    @JvmField
    var firstSelection = true //是否是Fragment首次进入时选择Plan

    /**
     * The order matters: the default plan is chosen before the listeners exist, so firstSelection
     * is used up by the preset and not by a user tap.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectDefaultPlan()
        setupClickListeners()
        observeSubscriptions()
    }

    // 默认选中Year订阅
    private fun selectDefaultPlan() {
        // With firstSelection still true this sets currentIndex to 2 and planId to "Year" and
        // returns without purchasing.
        selectPlan(2)

        // Dismisses any loading indicator from a coroutine tied to the fragment lifecycle.
        lifecycleScope.launch {
            dismissLoading()
            delay(2000)
        }

        (binding as FragmentSubGoodsFourBinding).weekLayout.isActivated = false
        (binding as FragmentSubGoodsFourBinding).yearLayout.isActivated = true
    }

    // type: 1 = weekly plan, 2 = yearly plan
    private fun selectPlan(type: Int) {

        currentIndex = type

        // Any type other than 1 maps to "Year", and this value ends up in Source parameters such
        // as "VideoLR_W_GP_Year".
        planId = (
            if (type == 1) "Week" else "Year"
        )

        currentIndex = type

        // Only taps after the preset get here. For example, a tap on the weekly card logs
        // "subscribe2_click_week" and buys with currentIndex 1, which selects subModel.
        if (!firstSelection) {
            if (type == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
            launchPurchase()
        }

        firstSelection = false
    }

    /**
     * Logs plan-specific success events by matching the model id against the year and week product
     * ids. A null model, or one matching neither id, skips those events but still logs the common
     * guidance and payment events below.
     */
    private fun trackPurchaseSuccess(model: SubModel?, activity: FragmentActivity) {
        val params = Bundle()
        if (model?.id == SubProductConfig.getYearProductId()) {
            AnalyticsTracker.eventAf(activity, "subscribe1_success_year")

            params.putString("Source", "Guidance")
            AnalyticsTracker.event(
                activity, "Subscribe_Success_Year_Original", params
            )

            AnalyticsTracker.event(activity, "G2_Payplan_Year", "")

            AnalyticsTracker.event(activity, "G2_Payplan_Year_99onBoard", "")
        } else if (model?.id == SubProductConfig.getWeekProductId()) {
            AnalyticsTracker.eventAf(activity, "subscribe1_success_week")

            params.putString("Source", "Guidance")
            AnalyticsTracker.event(
                activity, "Subscribe_Success_Week_Original", params
            )

            AnalyticsTracker.event(activity, "G2_Payplan_Week_99onBoard", "")

            AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
        }

        val params2 = Bundle()
        params2.putString("Source", "VideoLR_W_GP_$planId")
        params2.putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
        AnalyticsTracker.event(activity, "Guidance_Subscribe_Paid", params2)
        AnalyticsTracker.event(activity, "G3_Payment", "")

        // A null model turns the id into the string "null". The payValue, payType and payOff
        // entries from the returned map are copied into three separate bundles.
        val eventPr: MutableMap<String, String> =
            buildPayParams(
                "${model?.id}",
                model?.offerId
            )
        val params3 = Bundle()
        params3.putString("payValue", eventPr["payValue"])
        params3.putString("payType", eventPr["payType"])
        params3.putString("payOff", eventPr["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment", params3)
        val params4 = Bundle()
        params4.putString("payValue", eventPr["payValue"])
        params4.putString("payType", eventPr["payType"])
        params4.putString("payOff", eventPr["payOff"])
        AnalyticsTracker.event(activity, "G2_Payplan", params4)
        val params5 = Bundle()
        params5.putString("payValue", eventPr["payValue"])
        params5.putString("payType", eventPr["payType"])
        params5.putString("payOff", eventPr["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment_NFunc_99onBoard", params5)
        TaskLauncher.reset()
    }


    /**
     * Picks the model for currentIndex: 1 gives subModel (weekly) and anything else gives
     * pendingSubModel (yearly), both filled by the observer in observeSubscriptions. If no model
     * has arrived yet, modelId is "null", price and currency are empty, and productId and sku fall
     * back to the SubProductConfig group values.
     */
    private fun launchPurchase() {
        activity?.let { activity ->

            lifecycleScope.launch(CoroutineScopes.main) {

                val targetModel =
                    if (currentIndex == 1) {
                        subModel
                    } else {
                        pendingSubModel
                    }

                // Serves both as basePlanId for the purchase and as the id the callback reports.
                val modelId = "${targetModel?.id}"
                val price = targetModel?.price ?: ""
                val currency = targetModel?.currency ?: ""

                val params = Bundle()
                params.putString("Source", "VideoLR_W_GP_$planId")
                params.putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
                AnalyticsTracker.event(activity, "Guidance_Subscribe_Clkpay", params)
                AppLogger.append("launch InApp Billing $modelId")
                val payInfo = PayInfoBean(
                    productId = targetModel?.goods ?: SubProductConfig.getSubscriptGroup(activity),
                    basePlanId = modelId,
                    offerId = targetModel?.offerId ?: "",
                    sku = targetModel?.sku ?: SubProductConfig.getSubscriptGroupId(activity)
                )
                // The callback copies modelId, price, currency and model at launch, so results are
                // reported for the plan tapped even if the selection changes later.
                BillingManager.getService()
                    .purchase(
                        activity = activity,
                        request = payInfo,
                        listener = BillingCallback(
                            fragment = this@GuideSubGoodsFourFragment,
                            activity = activity,
                            modelId = modelId,
                            price = price,
                            currency = currency,
                            model = targetModel
                        )
                    )
            }
        }
    }


    /**
     * Records the first guide as shown through DataHelper before starting MainActivity and
     * finishing the current activity.
     */
    private fun openMainScreen() {
        lifecycleScope.launch(CoroutineScopes.scope) {
            activity?.let {

                DataHelper.markFirstGuideShown(it)
                startActivity(Intent(it, MainActivity::class.java))
                it.finish()
            }
        }
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops receiving updates once the view is
     * destroyed. On each emission it dismisses loading, stores models by product id, and fills the
     * labels; the query and the show event follow the registration.
     */
    private fun observeSubscriptions() {

        activity?.let { activity ->
            subscribeVM?.subModels?.observe(viewLifecycleOwner) { plans ->
                dismissLoading()
                // Models whose id matches neither product id are ignored, and a plan absent from
                // this emission keeps its earlier model.
                plans?.forEach { model ->
                    when (model.id) {
                        SubProductConfig.getWeekProductId() -> subModel = model
                        SubProductConfig.getYearProductId() -> pendingSubModel = model
                    }
                }
                // Only the weekly price is checked. When it is missing, the screen moves on to
                // MainActivity and logs a price failure, yet the label updates below still run.
                if (subModel?.price.isNullOrEmpty()) {
                    openMainScreen()

                    AnalyticsTracker.event(activity, "Subscribe_Failure_Price", "")
                } else {
                    lifecycleScope.launch(CoroutineScopes.main) {
                        // A missing key yields 0, so the totals read "0". A null
                        // pointsBuyViewModel yields null, which skips the update. For a day value
                        // of 10 the weekly card shows 70 and the yearly card shows 3650.
                        val perDayCredit = pointsBuyViewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
                        perDayCredit?.let { day ->
                            if (context != null) {
                                withContext(CoroutineScopes.scope) {
                                    (binding as FragmentSubGoodsFourBinding).incRecommendSub.subPriceTitle.setText(getString(AiTextStringIds.how_many_gold_coins_in_total, (day * 7).toString()))
                                    (binding as FragmentSubGoodsFourBinding).incSubGoods.subPriceTitle.setText(getString(AiTextStringIds.how_many_gold_coins_in_total, (day * 365).toString()))
                                }
                            }

                        }
                    }
                }
                (binding as FragmentSubGoodsFourBinding).incRecommendSub.subPrice.setText("${subModel?.price} ${subModel?.currency}")

                try {
                    val yearPrice = pendingSubModel?.price?.toDouble()
                    subModel?.price?.toDouble()
                    var weeklyPriceText: String? = null
                    if (yearPrice != null) {
                        val value = yearPrice / 52
                        val df = DecimalFormat("0.00")
                        weeklyPriceText = df.format(value)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                (binding as FragmentSubGoodsFourBinding).incSubGoods.subPrice.setText("${pendingSubModel?.price} ${subModel?.currency}")
            }
            // The plan type labels are set once, outside the observer, and only while the fragment
            // has a context.
            if (context != null) {
                (binding as FragmentSubGoodsFourBinding).incRecommendSub.subType.setText(getString(AiTextStringIds.weekly))
                (binding as FragmentSubGoodsFourBinding).incSubGoods.subType.setText(getString(AiTextStringIds.yearly))
            }

            // Asks for the product list after the observer is in place.
            subscribeVM?.querySub(activity)
            activity?.let { currentActivity ->
                val params = Bundle()
                // planId here is still "Year" from the default selection, so the show event always
                // carries "VideoLR_W_GP_Year".
                params.putString("Source", "VideoLR_W_GP_$planId")
                params.putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
                AnalyticsTracker.event(currentActivity, "Guidance_Subscribe_Show", params)
            }
        }
    }

    /**
     * applySingleDebouncing drops repeat taps inside its debounce window, so a quick double tap on
     * a card gives one selectPlan call and one purchase.
     */
    private fun setupClickListeners() {
        ClickUtils.applySingleDebouncing((binding as FragmentSubGoodsFourBinding).incRecommendSub.contentLayout) {
            selectPlan(1)
        }
        ClickUtils.applySingleDebouncing((binding as FragmentSubGoodsFourBinding).incSubGoods.contentLayout) {
            selectPlan(2)
        }
        if (context != null) {
            (binding as FragmentSubGoodsFourBinding).termsOfUse.setOnClickListener { openTermsOfUse(it) }
            (binding as FragmentSubGoodsFourBinding).privacyPolicy.setOnClickListener { openPrivacyPolicy(it) }
        }
    }

    /**
     * Opens the hosted privacy policy page through WebLinks, titled with the localized string.
     */
    private fun openPrivacyPolicy(view: View) {
        WebLinks.openLink(
            context,
            "https://www.studio.example/app-privacy-policy.html", getString(
                AiTextStringIds.privacy_policy)
        )

    }

    /**
     * Opens the hosted terms page the same way, with its own localized title.
     */
    private fun openTermsOfUse(view: View) {
        WebLinks.openLink(
            context,
            "https://www.studio.example/app-terms-of-service.html", getString(
                AiTextStringIds.terms_of_use)
        )
    }

    /**
     * A nested (not inner) class, so it holds the fragment and activity explicitly through its
     * constructor. Every result except onStart logs to AppLogger, and onDisconnected and onCancel
     * also send the captured ids to AnalyticsTracker.sendEvent.
     */
    private class BillingCallback(
        private val fragment: GuideSubGoodsFourFragment,
        private val activity: FragmentActivity,
        private val modelId: String,
        private val price: String,
        private val currency: String,
        private val model: SubModel?,
    ) : BillingListener {

        /**
         * Shows a failure toast, sends the purchase values, then logs a year- or week-specific
         * failure event; a model matching neither product id logs no specific event.
         */
        override fun onFailure(message: String?) {
            fragment.showToast(AiTextStringIds.payment_failed)
            AppLogger.append("InApp Billing failure: $message")
            AnalyticsTracker.sendEvent(
                activity,
                modelId,
                price,
                currency
            )

            val params = Bundle()
            if (model?.id == SubProductConfig.getYearProductId()) {
                params.putString("Source", "Guidance")
                AnalyticsTracker.event(
                    activity,
                    "Subscribe_Failure_Year_Original",
                    params
                )

            } else if (model?.id == SubProductConfig.getWeekProductId()) {
                params.putString("Source", "Guidance")
                AnalyticsTracker.event(
                    activity,
                    "Subscribe_Failure_Week_Original",
                    params
                )

            }
        }

        /**
         * Nothing is done when billing starts.
         */
        override fun onStart() {}

        /**
         * Only logs and reports the values; the user stays on this screen with no toast or
         * navigation.
         */
        override fun onDisconnected() {
            AppLogger.append("InApp Billing disconnect")
            AnalyticsTracker.sendEvent(
                activity,
                modelId,
                price,
                currency
            )
        }

        /**
         * Same reporting as a disconnect, plus a plan-specific cancel event; the screen stays
         * open.
         */
        override fun onCancel() {
            AppLogger.append("InApp Billing cancel")
            AnalyticsTracker.sendEvent(
                activity,
                modelId,
                price,
                currency
            )

            val params = Bundle()
            if (model?.id == SubProductConfig.getYearProductId()) {
                params.putString("Source", "Guidance")
                AnalyticsTracker.event(
                    activity,
                    "Subscribe_Cancel_Year_Original",
                    params
                )

            } else if (model?.id == SubProductConfig.getWeekProductId()) {
                params.putString("Source", "Guidance")
                AnalyticsTracker.event(
                    activity,
                    "Subscribe_Cancel_Week_Original",
                    params
                )

            }
        }

        /**
         * For an already-owned plan, reports the orders and finishes the activity with RESULT_OK.
         * It neither marks the guide shown nor opens MainActivity.
         */
        override fun onOwned(orderList: List<OrderInfo>) {
            fragment.subscribeVM
                ?.report(
                    activity, orderList, modelId, price, currency
                )
            AppLogger.append("InApp Billing owned")
            val intent = Intent()
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }

        /**
         * Reports the orders, logs the success events and shows a toast. Navigation depends on
         * fragment.activity: if the fragment has detached it is null, and neither MainActivity
         * starts nor the activity finishes.
         */
        override fun onSuccess(orderList: List<OrderInfo>) {
            fragment.subscribeVM
                ?.report(
                    activity, orderList, modelId, price, currency
                )
            AppLogger.append("InApp Billing success")
            fragment.trackPurchaseSuccess(model, activity)
            fragment.showToast(AiTextStringIds.payment_successfully)

            fragment.activity?.let { hActivity ->

                fragment.startActivity(Intent(hActivity, MainActivity::class.java))

                // Called after startActivity but before finish, so the guide is recorded as shown
                // before this screen closes.
                DataHelper.markFirstGuideShown(hActivity)

                activity.finish()
            }

        }

    }

}
