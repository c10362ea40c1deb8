/*
 * The fragment shows a weekly and a yearly subscription offer, lets the user pick one, starts a
 * billing purchase for it and logs analytics at each step. onViewCreated selects the week plan,
 * wires the clicks, then observes the plan list, which fills subModel (week) and pendingSubModel
 * (year) and the price labels. The buy button calls launchPurchase, which picks a model by
 * currentIndex, builds a purchase request and hands a PaymentCallback to the billing service. The
 * callback reports orders and logs per-plan events; success and owned close the activity with
 * RESULT_OK, and success also runs logPaymentPage, passing flagEnabled as the week flag.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import unnamed.ParamUtils
import com.rensania.aiportrait.databinding.FragmentSubGoodsBinding
import com.rensania.aiportrait.model.subBean.SubModel
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.BillingListener
import unnamed.LogWriter as BillingLogger
import com.blankj.utilcode.util.ClickUtils
import unnamed.FeatureType
import unnamed.PurchaseRequest as StandardHubSubscriptionProduct
import unnamed.SkuIds as SubPlanIds
import unnamed.BillingManager as SubscribeServiceProvider
import unnamed.TaskLauncher
import unnamed.WebLinks

class SubGoodsFragment : SubBaseFragment<FragmentSubGoodsBinding>() {

    /**
     * 主入口：执行订阅购买逻辑
     */
    private fun launchPurchase() {
        // Returns without effect when the fragment is detached; the activity captured here is the
        // one the callback later finishes.
        val act = activity ?: return

        // The coroutine runs on the IO dispatcher, so currentIndex is read when it starts, not at
        // the moment of the click.
        lifecycleScope.launch(Dispatchers.IO) {
            // plan 1 is the weekly plan, any other value the yearly one
            val cfg = if (currentIndex == 1) subModel else pendingSubModel
            // This id string is used both as basePlanId in the request and as the product the
            // callback reports; price and currency fall back to empty strings.
            val productId = cfg?.id.toString()
            val price = cfg?.price ?: ""
            val currency = cfg?.currency ?: ""
            // planId comes from setSelectedPlan, so the Source is, for example, VideoLR_W_GP_Week.
            val p = Bundle().apply { putString("Source", "VideoLR_W_GP_$planId") }
            AnalyticsTracker.event(act, "Default_Subscribe_Clkpay", p)
            // functionType is an Int, so it is compared with the enum ordinal; the template event
            // fires only for AI_HUG.
            if (functionType == FeatureType.AI_HUG.ordinal) {
                AnalyticsTracker.event(
                    act,
                    "AIHug_Tem_Subscribe_Clk",
                    Bundle().apply { putString("Template", template) }
                )
            }
            // A null extras Bundle skips this template event.
            AppSettings.materialHolder.extras?.let {
                AnalyticsTracker.event(act, "Portrait_Tem_SubscribeClk", it)
            }
            BillingLogger.append("launch InApp Billing $productId")
            // If the plan has no goods or sku, the group values SubPlanIds gives for this activity
            // are used instead; offerId falls back to an empty string.
            val subInABunch = StandardHubSubscriptionProduct(
                productId = cfg?.goods ?: SubPlanIds.getSubscriptGroup(act),
                offerId = cfg?.offerId ?: "",
                basePlanId = productId,
                sku = cfg?.sku ?: SubPlanIds.getSubscriptGroupId(act)
            )
            // The callback gets the product, price, currency and plan read above, so every outcome
            // reports the plan that was bought even if the selection changes later.
            val callback = PaymentCallback(
                this@SubGoodsFragment,
                act,
                productId,
                price,
                currency,
                cfg
            )
            // The outcome comes back through one of the BillingListener methods of
            // PaymentCallback.
            SubscribeServiceProvider.getService().purchase(act, subInABunch, callback)
        }
    }

    /**
     * Holds the fragment and activity for the life of the purchase. Success and owned report the
     * orders and end the activity with RESULT_OK, while failure, cancel and disconnect leave the
     * page open.
     */
    private class PaymentCallback(
        private val fragment: SubGoodsFragment,
        private val activity: FragmentActivity,
        private val productId: String,
        private val price: String,
        private val currency: String,
        private val cfg: SubModel?
    ) : BillingListener {

        override fun onSuccess(orderList: List<OrderInfo>) {
            // Reports the orders with the values captured at launch; a null subscribeVM skips the
            // report.
            fragment.subscribeVM?.report(activity, orderList, productId, price, currency)
            BillingLogger.append("InApp Billing success")
            val params = Bundle()
            // Only the year and week ids log plan events and set flagEnabled (true for week,
            // false for year); any other id or a null plan skips this block but still logs the
            // paid event and closes with RESULT_OK.
            when (cfg?.id) {
                // Source is the author of the current material holder, read when the callback
                // runs.
                SubPlanIds.getYearProductId() -> {
                    AnalyticsTracker.eventAf(activity, "subscribe2_success_year")
                    params.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", params)
                    AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                    fragment.flagEnabled = false
                }
                SubPlanIds.getWeekProductId() -> {
                    AnalyticsTracker.eventAf(activity, "subscribe2_success_week")
                    params.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", params)
                    AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                    fragment.flagEnabled = true
                }
            }
            // planId is read when the callback runs, so it reflects the selection at that time.
            val params2 = Bundle().apply { putString("Source", "VideoLR_W_GP_${fragment.planId}") }
            AnalyticsTracker.event(activity, "Default_Subscribe_Paid", params2)
            AppSettings.materialHolder.extras?.let {
                AnalyticsTracker.event(activity, "Portrait_Tem_Subscribed", it)
            }
            // flagEnabled, set just above, is passed as isWeek; for a plan id matching neither
            // branch it keeps its earlier value.
            fragment.logPaymentPage(productId, cfg?.offerId, fragment.flagEnabled)
            fragment.showToast(AiTextStringIds.payment_successfully)
            val resultIntent = Intent()
            // The result is set before finish so the caller receives RESULT_OK with an empty
            // intent.
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }

        /**
         * Shows a toast and logs err, which prints as "null" when absent; the page stays open so
         * the user can try again.
         */
        override fun onFailure(err: String?) {
            fragment.showToast(AiTextStringIds.payment_failed)
            BillingLogger.append("InApp Billing failure: $err")
            // The same sendEvent call follows failure, cancel and disconnect, but not success or
            // owned.
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
            val errData = Bundle()
            when (cfg?.id) {
                SubPlanIds.getYearProductId() -> {
                    errData.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", errData)
                }
                SubPlanIds.getWeekProductId() -> {
                    errData.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", errData)
                }
            }
        }

        override fun onCancel() {
            // Adds one to cancelCount and treats a missing value as 0, so null becomes 1 and 2
            // becomes 3; postValue lets this run off the main thread.
            fragment.subscribeViewModel?.cancelCount?.let { it.postValue((it.value ?: 0) + 1) }
            BillingLogger.append("InApp Billing cancel")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
            val cancelData = Bundle()
            when (cfg?.id) {
                SubPlanIds.getYearProductId() -> {
                    cancelData.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", cancelData)
                }
                SubPlanIds.getWeekProductId() -> {
                    cancelData.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", cancelData)
                }
            }
        }

        /**
         * Reports the orders like onSuccess but logs no plan events, payment-page events or toast
         * before closing with RESULT_OK.
         */
        override fun onOwned(orderList: List<OrderInfo>) {
            fragment.subscribeVM?.report(activity, orderList, productId, price, currency)
            BillingLogger.append("InApp Billing owned")
            val resultIntent = Intent()
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }

        /**
         * Nothing needs to happen when billing starts.
         */
        override fun onStart() {}

        /**
         * Shows the same service-failure text used when prices are missing and leaves the page
         * open.
         */
        override fun onDisconnected() {
            fragment.showToast(AiTextStringIds.google_service_failure_text)
            BillingLogger.append("InApp Billing disconnect")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
        }
    }

    /**
     * Builds payValue, payType and payOff with buildPayParams and sends them under several event
     * names. A valid feature type is then passed to TaskLauncher with the week flag; any other
     * type logs the no-feature events and resets TaskLauncher. Returns early when detached.
     */
    private fun logPaymentPage(productId: String, offerId: String?, isWeek: Boolean) {
        val act = activity ?: return
        val params = SubBaseFragment.buildPayParams(productId, offerId)
        // These events use the application instance as context, while the branch below uses the
        // activity; the !! throws if instance is null.
        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G2_Payplan", Bundle().apply {
            putString("payValue", params["payValue"])
            putString("payType", params["payType"])
            putString("payOff", params["payOff"])
        })
        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G3_Payment", "")
        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G2_Payment", Bundle().apply {
            putString("payValue", params["payValue"])
            putString("payType", params["payType"])
            putString("payOff", params["payOff"])
        })
        if (FeatureType.isValid(functionType)) {
            TaskLauncher.launch(functionType, isWeek)
            TaskLauncher.reportPurchase(functionType, params, payPoint)
        } else {
            AnalyticsTracker.event(act, "G2_Payment_NFunc", Bundle().apply {
                putString("payValue", params["payValue"])
                putString("payType", params["payType"])
                putString("payOff", params["payOff"])
            })
            // notFunSource itself is the event name here.
            AnalyticsTracker.event(act, notFunSource, Bundle().apply {
                putString("payValue", params["payValue"])
                putString("payType", params["payType"])
                putString("payOff", params["payOff"])
            })
            TaskLauncher.reset()
        }
    }

    private fun bindClickListeners() {
        // ClickUtils debouncing ignores quick repeat taps. The recommended card selects plan 1,
        // the week plan, and activates only the week layout.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            setSelectedPlan(1)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }
        // Plan 2 selects the year plan, because setSelectedPlan maps any value other than 1 to
        // Year.
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            setSelectedPlan(2)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }
        ClickUtils.applySingleDebouncing(binding.sub) {
            // launchPurchase returns at once because its work runs in a coroutine, so the click
            // event below is logged right after the purchase is queued.
            launchPurchase()
            if (currentIndex == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
        }
        // Unlike the card and buy buttons, restore has no debouncing, so each tap starts a new
        // check.
        binding.restore.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // Restore reports success only when a purchase is found; both messages are
                // shown on the main thread.
                if (ParamUtils.isSubscribe()) {
                    withContext(Dispatchers.Main) {
                        showToast(AiTextStringIds.restore_purchase_successful)
                        // Only a found subscription sets loading to true.
                        pointsBuyViewModel?.loading?.postValue(true)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showToast(AiTextStringIds.no_subscriptions_found)
                    }
                }
            }
        }
        // The links are wired only if a context exists when the listeners are bound.
        if (context != null) {
            binding.termsOfUse.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.app-legal.example/terms-of-service.html",
                    getString(AiTextStringIds.terms_of_use)
                )
            }

            binding.privacyPolicy.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.app-legal.example/privacy-policy.html",
                    getString(AiTextStringIds.privacy_policy)
                )
            }
        }
    }

    /**
     * Keeps currentIndex and planId in step, with 1 giving Week and any other value giving Year.
     * It leaves the layouts alone, so callers set isActivated themselves.
     */
    private fun setSelectedPlan(planId: Int) {
        currentIndex = planId
        this.planId = if (planId == 1) "Week" else "Year"
    }

    /**
     * Sets the default selection at view creation, the same way a tap on the week card does.
     */
    private fun selectWeekPlan() {
        setSelectedPlan(1)
        binding.weekLayout.isActivated = true
        binding.yearLayout.isActivated = false
    }

    /**
     * Observes with the activity as lifecycle owner and sets the type labels. querySub is called
     * only after the observer is registered, so the result is caught. The show event uses planId,
     * which is Week at first because selectWeekPlan ran before this.
     */
    private fun observeSubscriptions() {
        val act = activity ?: return
        subscribeVM?.subModels?.observe(act) { plans ->
            plans?.forEach { item ->
                when (item.id) {
                    SubPlanIds.getWeekProductId() -> subModel = item
                    SubPlanIds.getYearProductId() -> pendingSubModel = item
                }
            }
            // Only the week price is checked; if it is missing or empty, a failure toast is shown
            // and the coin labels are not updated.
            if (subModel?.price.isNullOrEmpty()) {
                showToast(AiTextStringIds.google_service_failure_text)
                AnalyticsTracker.event(act, "Subscribe_Failure_Price", "")
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    val pointsDetail = pointsBuyViewModel?.getPointsDetail()
                    // A missing key yields 0. For example, 10 credits per day gives labels of 70
                    // for the week and 3650 for the year.
                    val dailyCredit = pointsDetail?.getOrDefault("sub_per_day_credit", 0) as Int?
                    if (dailyCredit != null && context != null) {
                        withContext(Dispatchers.Main) {
                            binding.incRecommendSub.subPriceTitle.text =
                                getString(AiTextStringIds.how_many_gold_coins_in_total, (dailyCredit * 7).toString())
                            binding.incSubGoods.subPriceTitle.text =
                                getString(AiTextStringIds.how_many_gold_coins_in_total, (dailyCredit * 365).toString())
                        }
                    }
                }
            }
            // The price labels are written on every emission, whether or not the price check
            // passed.
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
            try {
                val yearPrice = pendingSubModel?.price?.toDouble()
                subModel?.price?.toDouble()
                if (yearPrice != null) {
                    DecimalFormat("0.00").format(yearPrice / 52.0)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
        }
        // The plan type labels are set once, outside the observer.
        binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
        if (context != null) binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        subscribeVM?.querySub(act)
        activity?.let {
            AnalyticsTracker.event(it, "Default_Subscribe_Show", Bundle().apply { putString("Source", "VideoLR_W_GP_$planId") })
        }
    }

    /**
     * The selection is made before the listeners and observer are set up, so the first show event
     * and any early click see the week plan.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectWeekPlan()
        bindClickListeners()
        observeSubscriptions()
    }
}
