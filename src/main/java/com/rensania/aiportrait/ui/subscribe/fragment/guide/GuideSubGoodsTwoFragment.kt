/*
 * Runs the guide's two-plan subscription screen: a week card and a year card, one highlighted at a
 * time, and a buy button that starts billing for the selected plan. onViewCreated selects the year
 * plan, wires the clicks, then observes subModels from subscribeVM, which puts the week model in
 * subModel and the year model in pendingSubModel and writes the price labels. currentIndex and
 * planId, set together by selectPlan, decide which model startPurchase bills and which Source
 * string the analytics events carry. A successful purchase or a missing week price sends the user
 * to MainActivity and finishes the host activity; an owned purchase finishes it with RESULT_OK.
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
import com.rensania.aiportrait.databinding.FragmentSubGoodsTwoBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.fragment.sub.SubBaseFragment
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.BillingListener
import unnamed.BillingManager
import unnamed.LanguageHelper
import unnamed.LogWriter as Logger
import unnamed.PurchaseRequest as PurchaseParams
import unnamed.SkuIds as SkuConfig
import unnamed.TaskLauncher
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils

/**
 * binding, currentIndex, planId, subModel, pendingSubModel, subscribeVM and pointsBuyViewModel are
 * not declared here and come from SubBaseFragment; this class only reads and assigns them.
 */
class GuideSubGoodsTwoFragment : SubBaseFragment<FragmentSubGoodsTwoBinding>() {

    /**
     * Order matters: initPlanSelection sets planId to "Year" before observeSubscriptions builds
     * the Guidance_Subscribe_Show bundle from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPlanSelection()
        bindClicks()
        observeSubscriptions()
    }

    // ---------- 初始化套餐 ----------

    private fun initPlanSelection() {
        // Year is the default plan, and the activated flags below highlight the year card to match
        // it.
        selectPlan(PLAN_YEAR)
        lifecycleScope.launch {
            dismissLoading()
            delay(2000L)
        }
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    /**
     * Keeps currentIndex and planId in step: PLAN_WEEK (1) gives "Week" and any other index gives
     * "Year", so planId only ever holds one of those two values.
     */
    private fun selectPlan(planIndex: Int) {
        currentIndex = planIndex
        val planName = if (planIndex == PLAN_WEEK) "Week" else "Year"
        planId = planName
    }

    // ---------- 点击绑定 ----------

    private fun bindClicks() {
        // Debounced so a rapid double tap fires once; tapping the week card selects it and moves
        // the highlight from the year card to the week card.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            selectPlan(PLAN_WEEK)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }

        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            selectPlan(PLAN_YEAR)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }

        // startPurchase returns at once because its work runs in a coroutine, so the click event
        // is logged while billing is still being set up.
        ClickUtils.applySingleDebouncing(binding.sub) {
            startPurchase()
            if (currentIndex == PLAN_WEEK) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe1_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe1_click_year") }
            }
        }

        // The link handlers are set only when the fragment has a context at this point; each opens
        // its page titled with the matching string resource.
        context?.let {
            binding.termsOfUse.setOnClickListener {
                WebLinks.openLink(context, "https://www.app-legal.example/ai-rizz-app-terms-of-service.html", getString(AiTextStringIds.terms_of_use))
            }
            binding.privacyPolicy.setOnClickListener {
                WebLinks.openLink(context, "https://www.app-legal.example/ai-rizz-app-privacy-policy.html", getString(AiTextStringIds.privacy_policy))
            }
        }
    }

    // ---------- 观察订阅数据 ----------

    private fun observeSubscriptions() {
        // Nothing is observed or queried if the fragment is not attached to an activity.
        val act = activity ?: return

        // The observer is bound to the activity's lifecycle, not the fragment view's. Each result
        // replaces the models whose id matches the week or year product id; ids matching neither
        // are ignored, and a null result leaves both models as they were.
        subscribeVM?.subModels?.observe(act) { result ->
            dismissLoading()
            result?.forEach { model ->
                when (model.id) {
                    SkuConfig.getWeekProductId() -> subModel = model
                    SkuConfig.getYearProductId() -> pendingSubModel = model
                }
            }

            // A missing or empty week price counts as a failed load: the user is sent to
            // MainActivity and a failure event is logged. Otherwise the per-day coin titles load
            // off the main thread. The labels below are written in both cases.
            if (subModel?.price.isNullOrEmpty()) {
                closeToMain()
                AnalyticsTracker.event(act, "Subscribe_Failure_Price", "")
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    PointsLoader(this@GuideSubGoodsTwoFragment, pointsBuyViewModel).load()
                }
            }

            // The label is the raw price string followed by the currency, for example "4.99 USD".
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
            try {
                val weekTotalPrice = pendingSubModel?.price?.toDouble()
                val yearTotalPrice = subModel?.price?.toDouble()
                weekTotalPrice?.let { DecimalFormat("0.00").format(it / 52.0) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
        }
        // The plan type labels are set once here and do not depend on the price data.
        if (context != null) {
            binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }

        // The observer above is already registered when this query is issued.
        subscribeVM?.querySub(act)

        // Source joins a fixed prefix with planId, and Type joins a fixed prefix with the
        // upper-cased language code. For example, planId "Year" and language "en" give
        // VideoLR_W_GP_Year and Guidance_Test_EN. Because this runs during onViewCreated, planId
        // is still the default "Year".
        activity?.let { act ->
            val bundle = Bundle().apply {
                putString("Source", "${"VideoLR_W_GP_"}${planId}")
                putString("Type", "${"Guidance_Test_"}${LanguageHelper.getCurrentLanguage().uppercase()}")
            }
            AnalyticsTracker.event(act, "Guidance_Subscribe_Show", bundle)
        }
    }

    // ---------- 购买 ----------

    private fun startPurchase() {
        // Nothing happens if the fragment is detached; act is captured once here and every
        // callback below uses it.
        val act = activity ?: return

        // The plan choice, the event and the purchase call all run on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            // PLAN_WEEK bills the week model in subModel; any other index bills the year model in
            // pendingSubModel.
            val model = if (currentIndex == PLAN_WEEK) {
                subModel
            } else {
                pendingSubModel
            }

            // If no model has loaded, modelId becomes the text "null" and price and currency
            // become empty, and these are the values reported and logged.
            val modelId = model?.id.toString()
            val price = model?.price ?: ""
            val currency = model?.currency ?: ""

            val bundle = Bundle().apply {
                putString("Source", "VideoLR_W_GP_${planId}")
                putString("Type", "Guidance_Test_${LanguageHelper.getCurrentLanguage().uppercase()}")
            }
            AnalyticsTracker.event(act, "Guidance_Subscribe_Clkpay", bundle)

            Logger.append("launch InApp Billing $modelId")

            // One listener handles every billing outcome, and every outcome except onStart reports
            // the modelId, price and currency captured above.
            val callback = object : BillingListener {
                override fun onStart() {}

                // After reporting and tracking, the user goes to MainActivity, the guide is marked
                // shown and the host activity finishes. These last steps are skipped if the
                // fragment has lost its activity by then.
                override fun onSuccess(orderList: List<OrderInfo>) {
                    subscribeVM?.report(act, orderList, modelId, price, currency)
                    Logger.append("InApp Billing success")
                    trackPurchaseSuccess(model, act)
                    showToast(AiTextStringIds.payment_successfully)
                    activity?.let {
                        startActivity(Intent(it, MainActivity::class.java))
                        DataHelper.markFirstGuideShown(it)
                        act.finish()
                    }
                }

                // An already owned plan is reported, then the host activity finishes with
                // RESULT_OK without opening MainActivity or marking the guide shown.
                override fun onOwned(orderList: List<OrderInfo>) {
                    subscribeVM?.report(act, orderList, modelId, price, currency)
                    Logger.append("InApp Billing owned")
                    act.setResult(Activity.RESULT_OK, Intent())
                    act.finish()
                }

                // The plan-specific cancel event fires only when the model id is the year or week
                // product id; otherwise only sendEvent runs.
                override fun onCancel() {
                    Logger.append("InApp Billing cancel")
                    AnalyticsTracker.sendEvent(act, modelId, price, currency)
                    val b = Bundle()
                    when (model?.id) {
                        SkuConfig.getYearProductId() -> {
                            b.putString("Source", "Guidance")
                            AnalyticsTracker.event(act, "Subscribe_Cancel_Year_Original", b)
                        }

                        SkuConfig.getWeekProductId() -> {
                            b.putString("Source", "Guidance")
                            AnalyticsTracker.event(act, "Subscribe_Cancel_Week_Original", b)
                        }
                    }
                }

                // Follows the same steps as onCancel, but also shows a failure toast and logs the
                // error text, which may be null.
                override fun onFailure(error: String?) {
                    showToast(AiTextStringIds.payment_failed)
                    Logger.append("InApp Billing failure: $error")
                    AnalyticsTracker.sendEvent(act, modelId, price, currency)
                    val b = Bundle()
                    when (model?.id) {
                        SkuConfig.getYearProductId() -> {
                            b.putString("Source", "Guidance")
                            AnalyticsTracker.event(act, "Subscribe_Failure_Year_Original", b)
                        }

                        SkuConfig.getWeekProductId() -> {
                            b.putString("Source", "Guidance")
                            AnalyticsTracker.event(act, "Subscribe_Failure_Week_Original", b)
                        }
                    }
                }

                // Only logs the disconnect and sends the pricing event; no toast or navigation
                // follows.
                override fun onDisconnected() {
                    Logger.append("InApp Billing disconnect")
                    AnalyticsTracker.sendEvent(act, modelId, price, currency)
                }
            }

            // When the model or its fields are missing, productId and sku fall back to the
            // subscription group values from SkuConfig, and offerId becomes empty.
            BillingManager.getService().purchase(
                act,
                PurchaseParams(
                    productId = model?.goods ?: SkuConfig.getSubscriptGroup(act),
                    basePlanId = modelId,
                    offerId = model?.offerId.orEmpty(),
                    sku = model?.sku ?: SkuConfig.getSubscriptGroupId(act)
                ),
                callback
            )
        }
    }

    /**
     * Sends plan-specific success events for the year or week product id, then the generic paid
     * and payment events, and finally resets TaskLauncher. An unknown id skips only the
     * plan-specific part.
     */
    private fun trackPurchaseSuccess(model: SubModel?, activity: FragmentActivity) {
        val bundle = Bundle()
        when (model?.id) {
            SkuConfig.getYearProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_year")
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Year_99onBoard", "")
            }

            SkuConfig.getWeekProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_week")
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Week_99onBoard", "")
            }
        }
        val purchaseBundle = Bundle().apply {
            putString("Source", "VideoLR_W_GP_${planId}")
            putString("Type", "Guidance_Test_${LanguageHelper.getCurrentLanguage().uppercase()}")
        }
        AnalyticsTracker.event(activity, "Guidance_Subscribe_Paid", purchaseBundle)

        AnalyticsTracker.event(activity, "G3_Payment", "")

        // buildPayParams is keyed by the model id (the text "null" without a model) and offerId.
        // The same three values are copied into a fresh bundle for each of the three events below.
        val payParams = buildPayParams(model?.id.toString(), model?.offerId)

        val b2 = Bundle().apply {
            putString("payValue", payParams["payValue"])
            putString("payType", payParams["payType"])
            putString("payOff", payParams["payOff"])
        }
        AnalyticsTracker.event(activity, "G2_Payment", b2)

        val b3 = Bundle().apply {
            putString("payValue", payParams["payValue"])
            putString("payType", payParams["payType"])
            putString("payOff", payParams["payOff"])
        }
        AnalyticsTracker.event(activity, "G2_Payplan", b3)

        val b4 = Bundle().apply {
            putString("payValue", payParams["payValue"])
            putString("payType", payParams["payType"])
            putString("payOff", payParams["payOff"])
        }
        AnalyticsTracker.event(activity, "G2_Payment_NFunc_99onBoard", b4)

        TaskLauncher.reset()
    }

    /**
     * Runs on the main dispatcher and does nothing if the activity is gone by the time the
     * coroutine starts.
     */
    private fun closeToMain() {
        lifecycleScope.launch(Dispatchers.Main) {
            val act = activity ?: return@launch
            DataHelper.markFirstGuideShown(act)
            startActivity(Intent(act, MainActivity::class.java))
            act.finish()
        }
    }

    // Plan indices passed to setPlanType and returned by getPlanIndex
    private companion object {
        /**
         * PLAN_WEEK selects the week model in subModel; PLAN_YEAR, the default, selects the year
         * model in pendingSubModel.
         */
        const val PLAN_WEEK = 1
        const val PLAN_YEAR = 2
    }
}
