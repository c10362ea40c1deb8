/*
 * Runs a paywall screen that offers a weekly and a yearly subscription, with the yearly plan
 * selected by default. onViewCreated marks the yearly card, wires the clicks, then observes the
 * product list to fill in prices, the weekly average and coin totals. The plan index (1 for week,
 * anything else for year) and planId, both set by selectPlan, decide which model startPurchase
 * bills and which Source suffix each analytics event carries. Billing callbacks report the order,
 * log analytics and, on success or an already-owned result, close the host activity with
 * RESULT_OK.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import unnamed.ParamUtils
import com.rensania.aiportrait.databinding.FragmentSubGoodsThreeBinding
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.BillingListener
import unnamed.LogWriter as DebugLog
import unnamed.FeatureType
import unnamed.PurchaseRequest
import unnamed.SkuIds as SubscribeProducts
import unnamed.BillingManager as SubscribeServices
import unnamed.TaskLauncher
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils

/**
 * The week model (subModel), the year model (pendingSubModel), currentIndex, planId, flagEnabled
 * and the view models are inherited fields, shared by the observer, the click handlers and the
 * billing callbacks below.
 */
class SubGoodsThreeFragment : SubBaseFragment<FragmentSubGoodsThreeBinding>() {

    /**
     * selectYearPlan must run before observeSubscriptions so the first Default_Subscribe_Show
     * event already carries the Year suffix.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectYearPlan()
        bindClickListeners()
        observeSubscriptions()
    }

    /**
     * The host activity is the lifecycle owner; if the fragment is detached, the method returns
     * before any label is set or any query is made.
     */
    private fun observeSubscriptions() {
        val lifecycleOwner = activity ?: return
        // The block runs on every emission of subModels, and the plan-type labels, querySub and
        // the show event below run once per call.
        subscribeVM ?. subModels ?. observe(lifecycleOwner) { subList ->
            subList ?. forEach {
                // Items whose id matches neither product are ignored, and a model from an earlier
                // emission stays in place if a later list omits it.
                when (it.id) {
                    SubscribeProducts.getWeekProductId() -> subModel = it
                    SubscribeProducts.getYearProductId() -> pendingSubModel = it
                }
            }
            val week = subModel
            // The check is true when the week model is missing or its price is null or empty, so
            // either case shows the service-failure toast instead of loading coin totals.
            if (week ?. price.isNullOrEmpty()) {
                showToast(AiTextStringIds.google_service_failure_text)
                AnalyticsTracker.event(lifecycleOwner, "Subscribe_Failure_Price", "")
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    val pointsDetails = pointsBuyViewModel ?.getPointsDetail()
                    // A missing key falls back to 0, so the titles then read 0 coins; with 10 per
                    // day the weekly title gets 70 and the yearly one 3650.
                    val perDayPoints = pointsDetails ?.getOrDefault("sub_per_day_credit", 0)
                    // The context is checked before switching to Main because getString needs an
                    // attached fragment.
                    if (perDayPoints != null && context != null) {
                        withContext(Dispatchers.Main) {
                            binding.incRecommendSub.subPriceTitle.text =
                                getString(AiTextStringIds.how_many_gold_coins_in_total, (perDayPoints * 7).toString())
                            binding.incSubGoods.subPriceTitle.text =
                                getString(AiTextStringIds.how_many_gold_coins_in_total, (perDayPoints * 365).toString())
                        }
                    }
                }
            }
            binding.incRecommendSub.subPrice.text = "${week ?. price} ${week ?. currency}"
            try {
                val yearPrice = pendingSubModel ?. price ?. toDouble()
                val weekPrice = week ?. price ?. toDouble()
                if (yearPrice != null) {
                    // Yearly price spread over 52 weeks
                    val weeklyPrice = yearPrice / 52.0
                    val df = DecimalFormat("0.00")
                    val formattedWeeklyPrice = df.format(weeklyPrice)
                    // The weekly average is labelled with the week model's currency, not the year
                    // model's.
                    binding.incSubGoods.subAverageEveryWeek.text = "${formattedWeeklyPrice} ${week ?. currency} ${
                        getString(
                            AiTextStringIds.subscribe_week_text
                        )
                    }"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The yearly price label also takes its currency from the week model.
            binding.incSubGoods.subPrice.text = "${pendingSubModel ?. price} ${week ?. currency}"
        }
        binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
        // Only the yearly label waits for an attached context.
        context?.let {
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }
        // Issued once per call, after the observer is attached.
        subscribeVM ?. querySub(lifecycleOwner)
        activity ?. let {
            // As planId is Year at this point, the Source value reads VideoLR_W_GP_Year.
            val properties = Bundle().apply {
                putString("Source", "VideoLR_W_GP_${planId}")
            }
            AnalyticsTracker.event(it, "Default_Subscribe_Show", properties)
        }
    }

    /**
     * Card 1 (incRecommendSub) is the weekly plan and card 2 (incSubGoods) the yearly one; each
     * click keeps the activated state of weekLayout and yearLayout in step with the chosen index.
     * applySingleDebouncing ignores rapid repeat taps on the same view.
     */
    private fun bindClickListeners() {
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            selectPlan(1)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            selectPlan(2)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }
        // startPurchase only launches a coroutine, so the click event below is logged right away;
        // any index other than 1 is logged as a year click.
        ClickUtils.applySingleDebouncing(binding.sub) {
            startPurchase()
            if (currentIndex == 1) {
                activity ?.let {
                    AnalyticsTracker.eventAf(it, "subscribe2_click_week")
                }
            } else {
                activity ?.let {
                    AnalyticsTracker.eventAf(it, "subscribe2_click_year")
                }
            }
        }
        // Restore is wired even without a context, while the two link buttons are only wired when
        // a context is present.
        binding.restore.setOnClickListener { onRestoreClick(it) }
        context ?. let {
            binding.termsOfUse.setOnClickListener { onTermsClick(it) }
            binding.privacyPolicy.setOnClickListener { onPrivacyClick(it) }
        }
    }

    /**
     * Any value other than 1 maps to Year. startPurchase reads currentIndex to choose the model,
     * and planId becomes the suffix of every Source property.
     */
    private fun selectPlan(plan: Int) {
        currentIndex = plan
        planId = if (plan == 1) "Week" else "Year"
    }

    /**
     * Opens the terms page with the localized title.
     */
    private fun onTermsClick(view: View) {
        WebLinks.openLink(context, "https://www.vendor.example/terms-of-service.html", getString(AiTextStringIds.terms_of_use))
    }

    /**
     * Opens the privacy page with the localized title.
     */
    private fun onPrivacyClick(view: View) {
        WebLinks.openLink(context, "https://www.vendor.example/privacy-policy.html", getString(AiTextStringIds.privacy_policy))
    }

    /**
     * The subscription state is read on IO, and only the toast and the loading update switch back
     * to Main; a positive result also posts true to the points view model's loading value.
     */
    private fun onRestoreClick(view: View) {
        lifecycleScope.launch(Dispatchers.IO) {
            val isSub = ParamUtils.isSubscribe()
            if (isSub) {
                withContext(Dispatchers.Main) {
                    showToast(AiTextStringIds.restore_purchase_successful)
                    pointsBuyViewModel ?. loading ?. postValue(true)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showToast(AiTextStringIds.no_subscriptions_found)
                }
            }
        }
    }

    /**
     * The activity is captured once, so the billing listener finishes and reports against the same
     * instance even if the fragment's activity reference changes later.
     */
    private fun startPurchase() {
        val activity = activity ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // Index 1 bills the week model; any other index bills the year model.
            val currentModel = if (currentIndex == 1) subModel else pendingSubModel
            val purchaseId = currentModel ?. id.toString()
            // Missing offer, price and currency become empty strings, so the later report and
            // failure events always get non-null text.
            val offerId    = currentModel ?. offerId ?: ""
            val pricePlan  = currentModel ?. price ?: ""
            val currencyPlan = currentModel ?. currency ?: ""
            val properties = Bundle().apply {
                putString("Source", "VideoLR_W_GP_${planId}")
            }
            AnalyticsTracker.event(activity, "Default_Subscribe_Clkpay", properties)
            // The template click event is only sent when the material holder has extras.
            AppSettings.materialHolder.extras ?. let { extras ->
                AnalyticsTracker.event(activity, "Portrait_Tem_SubscribeClk", extras)
            }
            if (functionType == FeatureType.AI_HUG.ordinal) {
                AnalyticsTracker.event(activity, "AIHug_Tem_Subscribe_Clk", Bundle().apply {
                    putString("Template", template)
                })
            }
            DebugLog.append("launch InApp Billing $purchaseId")
            // When the model lacks goods or sku, the group name and group id from
            // SubscribeProducts are used instead.
            val goodsName = currentModel ?. goods ?: SubscribeProducts.getSubscriptGroup(activity)
            val skuName   = currentModel ?. sku   ?: SubscribeProducts.getSubscriptGroupId(activity)
            // The chosen model's id is sent as the base plan id, next to the product (goods) name.
            val request = PurchaseRequest(
                productId = goodsName,
                basePlanId = purchaseId,
                offerId   = offerId,
                sku = skuName
            )
            val service = SubscribeServices.getService()
            service.purchase(activity, request, object : BillingListener {
                override fun onStart() {}

                // Order matters here: reporting and analytics run first, then trackPayPlan, which
                // reads the fragment's activity and returns early if it is gone, then the toast,
                // and finally the activity is finished.
                override fun onSuccess(orderList: List<OrderInfo>) {
                    subscribeVM ?. report(activity, orderList, purchaseId, pricePlan, currencyPlan)
                    DebugLog.append("InApp Billing success")
                    val bundle = Bundle()
                    // Plan-specific success events fire only for a known plan id.
                    // flagEnabled gets true for week and false for year.
                    when (currentModel ?. id) {
                        // For an id that matches neither product, no plan event is sent and
                        // flagEnabled keeps its earlier value, which trackPayPlan then uses.
                        SubscribeProducts.getYearProductId() -> {
                            AnalyticsTracker.eventAf(activity, "subscribe2_success_year")
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", bundle)
                            AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                            flagEnabled = false
                        }
                        SubscribeProducts.getWeekProductId() -> {
                            AnalyticsTracker.eventAf(activity, "subscribe2_success_week")
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", bundle)
                            AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                            flagEnabled = true
                        }
                    }
                    // planId is read when the callback runs, not when the purchase was started.
                    val properties = Bundle().apply {
                        putString("Source", "VideoLR_W_GP_${planId}")
                    }
                    AnalyticsTracker.event(activity, "Default_Subscribe_Paid", properties)
                    AppSettings.materialHolder.extras ?. let { extras ->
                        AnalyticsTracker.event(activity, "Portrait_Tem_Subscribed", extras)
                    }
                    // The model id goes in as skuId, and flagEnabled becomes the isRewarded
                    // argument.
                    trackPayPlan(purchaseId, currentModel ?. offerId, flagEnabled)
                    showToast(AiTextStringIds.payment_successfully)
                    activity.setResult(RESULT_OK, Intent())
                    activity.finish()
                }

                // An already owned subscription is reported and closes the screen as a success,
                // with no success events, plan tracking or toast.
                override fun onOwned(orderList: List<OrderInfo>) {
                    subscribeVM ?. report(activity, orderList, purchaseId, pricePlan, currencyPlan)
                    DebugLog.append("InApp Billing owned")
                    activity.setResult(RESULT_OK, Intent())
                    activity.finish()
                }

                // On failure the screen stays open so the user can try again; a generic event is
                // sent, plus a plan-specific one only for a known product id.
                override fun onFailure(message: String?) {
                    showToast(AiTextStringIds.payment_failed)
                    DebugLog.append("InApp Billing failure: $message")
                    AnalyticsTracker.sendEvent(activity, purchaseId, pricePlan, currencyPlan)
                    val bundle = Bundle()
                    when (currentModel ?. id) {
                        SubscribeProducts.getYearProductId() -> {
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", bundle)
                        }
                        SubscribeProducts.getWeekProductId() -> {
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", bundle)
                        }
                    }
                }

                // A lost billing connection shows the same toast as a missing price, and no
                // plan-specific event is sent.
                override fun onDisconnected() {
                    showToast(AiTextStringIds.google_service_failure_text)
                    DebugLog.append("InApp Billing disconnect")
                    AnalyticsTracker.sendEvent(activity, purchaseId, pricePlan, currencyPlan)
                }

                override fun onCancel() {
                    // Each cancel adds one to cancelCount. A missing value counts as 0.
                    subscribeViewModel ?. cancelCount ?. postValue((subscribeViewModel ?. cancelCount ?. value ?: 0) + 1)
                    DebugLog.append("InApp Billing cancel")
                    AnalyticsTracker.sendEvent(activity, purchaseId, pricePlan, currencyPlan)
                    val bundle = Bundle()
                    when (currentModel ?. id) {
                        SubscribeProducts.getYearProductId() -> {
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", bundle)
                        }
                        SubscribeProducts.getWeekProductId() -> {
                            bundle.putString("Source", AppSettings.materialHolder.author)
                            AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", bundle)
                        }
                    }
                }
            })
        }
    }

    /**
     * Same effect as tapping the yearly card, without debouncing; used to set the default
     * selection.
     */
    private fun selectYearPlan() {
        selectPlan(2)
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    /**
     * AIPortraitAPP.instance must be set, since the !! below throws otherwise; the keys payValue,
     * payType and payOff are copied from the params map, and a missing key is stored as null.
     */
    private fun trackPayPlan(skuId: String, offerId: String?, isRewarded: Boolean) {
        val currentActivity = activity ?: return
        val paramMap = SubBaseFragment.buildPayParams(skuId, offerId)

        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G2_Payplan", Bundle().apply {
            putString("payValue", paramMap["payValue"])
            putString("payType", paramMap["payType"])
            putString("payOff", paramMap["payOff"])
        })
        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G3_Payment", "")
        AnalyticsTracker.event(AIPortraitAPP.instance!!, "G2_Payment", Bundle().apply {
            putString("payValue", paramMap["payValue"])
            putString("payType", paramMap["payType"])
            putString("payOff", paramMap["payOff"])
        })

        // A valid function type starts its task with the isRewarded flag and reports the purchase
        // with payPoint. Otherwise two fallback events go out, the second named by notFunSource,
        // and TaskLauncher is reset.
        if (FeatureType.isValid(functionType)) {
            TaskLauncher.launch(functionType, isRewarded)
            TaskLauncher.reportPurchase(functionType, paramMap, payPoint)
        } else {
            AnalyticsTracker.event(currentActivity, "G2_Payment_NFunc", Bundle().apply {
                putString("payValue", paramMap["payValue"])
                putString("payType", paramMap["payType"])
                putString("payOff", paramMap["payOff"])
            })
            AnalyticsTracker.event(currentActivity, notFunSource, Bundle().apply {
                putString("payValue", paramMap["payValue"])
                putString("payType", paramMap["payType"])
                putString("payOff", paramMap["payOff"])
            })
            TaskLauncher.reset()
        }
    }
}
