/*
 * Shows a weekly and a yearly subscription plan, fills in their prices and credit totals, and
 * starts a billing purchase when the user taps a plan. onViewCreated preselects the yearly plan,
 * wires the click listeners, then observes subModels, storing the weekly model in subModel and the
 * yearly one in pendingSubModel. A tap goes through selectPlan to purchaseCurrentPlan, which
 * builds a PurchaseRequest from the model chosen by currentIndex and hands a PurchaseCallback to
 * the billing service. On success the callback reports the orders, runs launchPurchase and closes
 * the host activity with RESULT_OK. planId and currentIndex are shared state, written by
 * selectPlan and read later by the analytics and purchase code.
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
import com.rensania.aiportrait.databinding.FragmentSubGoodsFourBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.android.billingclient.api.Purchase
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.BillingListener
import unnamed.BillingManager as BillingServiceProvider
import unnamed.LogWriter as DebugLogger
import unnamed.FeatureType
import unnamed.PurchaseRequest
import unnamed.TaskLauncher
import com.blankj.utilcode.util.ClickUtils
import unnamed.SkuIds as SubProducts
import unnamed.WebLinks

/**
 * 订阅页第四种方案。
 *
 * 包含价格加载、方案切换、购买流程处理等。
 */
class SubGoodsFourFragment : SubBaseFragment<FragmentSubGoodsFourBinding>() {
    /**
     * Starts as true so that the first selectPlan call, made by selectYearPlan during
     * onViewCreated, only records the default plan. After that, every call is a user tap and
     * starts a purchase.
     */
    private var isDefaultPlanPending = true

    /**
     * Handles the outcome of one purchase attempt. The product id, price, currency and model are
     * captured when the purchase is launched, so every event reports the values that were actually
     * requested.
     */
    private inner class PurchaseCallback(
        private val activity: FragmentActivity,
        private val productId: String,
        private val price: String,
        private val currency: String,
        private val model: SubModel?
    ) : BillingListener {
        override fun onStart() {}

        /**
         * For the yearly id it sets flagEnabled to false, and for the weekly id it sets it to
         * true. launchPurchase then receives that flag as isWeekly. If the id matches neither
         * plan, flagEnabled keeps whatever value it already had.
         */
        override fun onSuccess(orderList: List<OrderInfo>) {
            subscribeVM?.report(activity, orderList, productId, price, currency)
            DebugLogger.append("InApp Billing success")
            val bundle = Bundle()
            when (model?.id) {
                SubProducts.getYearProductId() -> {
                    AnalyticsTracker.eventAf(activity, "subscribe2_success_year")
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Success_Year_Original",
                        bundle
                    )
                    AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                    flagEnabled = false
                }

                SubProducts.getWeekProductId() -> {
                    AnalyticsTracker.eventAf(activity, "subscribe2_success_week")
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Success_Week_Original",
                        bundle
                    )
                    AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                    flagEnabled = true
                }
            }
            // planId is "Week" or "Year", as set by selectPlan, so this source reads, for example,
            // VideoLR_W_GP_Year.
            val successBundle = Bundle().apply {
                putString("Source", "VideoLR_W_GP_$planId")
            }
            AnalyticsTracker.event(activity, "Default_Subscribe_Paid", successBundle)
            AppSettings.materialHolder.extras?.let { bundle ->
                AnalyticsTracker.event(activity, "Portrait_Tem_Subscribed", bundle)
            }
            // launchPurchase reads the fragment's own activity and returns early if it is null, so
            // this step does nothing once the fragment is detached.
            launchPurchase(productId, model?.offerId, flagEnabled)
            showToast(AiTextStringIds.payment_successfully)
            // The host is finished only after launchPurchase, so its events and task launch are
            // issued before the screen closes.
            activity.apply {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }

        /**
         * Cancelling shows no toast. It only bumps the counter, logs, and sends cancel events
         * tagged by plan.
         */
        override fun onCancel() {
            subscribeViewModel?.apply {
                // Adds one to cancelCount, counting from 0 when it has no value yet, so
                // observers see a fresh value on every cancel.
                cancelCount.postValue((cancelCount.value ?: 0) + 1)
            }
            DebugLogger.append("InApp Billing cancel")
            // The cancel, disconnect and failure paths all send this same event with the captured
            // product, price and currency.
            AnalyticsTracker.sendEvent(activity, productId, price, currency)

            val bundle = Bundle()
            when (model?.id) {
                SubProducts.getYearProductId() -> {
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Cancel_Year_Original",
                        bundle
                    )
                }

                SubProducts.getWeekProductId() -> {
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Cancel_Week_Original",
                        bundle
                    )
                }
            }
        }

        /**
         * The billing connection was lost. This path shows the service failure toast but sends no
         * plan-specific events.
         */
        override fun onDisconnected() {
            showToast(AiTextStringIds.google_service_failure_text)
            DebugLogger.append("InApp Billing disconnect")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
        }

        /**
         * code may be null, and the string template then logs the text null.
         */
        override fun onFailure(code: String?) {
            showToast(AiTextStringIds.payment_failed)
            DebugLogger.append("InApp Billing failure: $code")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
            val bundle = Bundle()
            when (model?.id) {
                SubProducts.getYearProductId() -> {
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Failure_Year_Original",
                        bundle
                    )
                }

                SubProducts.getWeekProductId() -> {
                    bundle.putString("Source", AppSettings.materialHolder.author)
                    AnalyticsTracker.event(
                        activity,
                        "Subscribe_Failure_Week_Original",
                        bundle
                    )
                }

                else -> {}
            }
        }

        /**
         * Runs when the product is already owned. It reports the orders and closes with RESULT_OK,
         * but skips the success analytics and launchPurchase.
         */
        override fun onOwned(orderList: List<OrderInfo>) {
            subscribeVM?.report(activity, orderList, productId, price, currency)
            DebugLogger.append("InApp Billing owned")
            activity.apply {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
    }

    /**
     * The weekly card is plan 1 and the yearly card is plan 2. Single debouncing ignores rapid
     * repeat taps on the same view, which would otherwise start a purchase each time.
     */
    private fun bindClickListeners() {
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            selectPlan(1)
        }
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            selectPlan(2)
        }
        binding.restore.setOnClickListener {
            // The subscription check runs off the main thread. The toasts and the loading post
            // switch back to Main.
            lifecycleScope.launch(Dispatchers.IO) {
                if (ParamUtils.isSubscribe()) {
                    withContext(Dispatchers.Main) {
                        showToast(AiTextStringIds.restore_purchase_successful)
                        pointsBuyViewModel?.loading?.postValue(true)
                    }

                } else {
                    withContext(Dispatchers.Main) {
                        showToast(AiTextStringIds.no_subscriptions_found)
                    }
                }
            }

        }
        // The link listeners are registered only if the context is non-null at bind time. Each
        // lambda reads the fragment's context again when it is clicked.
        context?.let {
            binding.termsOfUse.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.company.example/app-terms-of-service.html",
                    getString(AiTextStringIds.terms_of_use)
                )
            }
            binding.privacyPolicy.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.company.example/app-privacy-policy.html",
                    getString(AiTextStringIds.privacy_policy)
                )
            }
        }
    }

    /**
     * Because isDefaultPlanPending is still true here, selectPlan(2) only sets planId to Year and
     * currentIndex to 2, without purchasing. The activated flags highlight the yearly layout.
     */
    private fun selectYearPlan() {
        selectPlan(2)
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    /**
     * The observer runs again on every emission of subModels. Models whose id is neither the
     * weekly nor the yearly id are ignored.
     */
    private fun observeSubscriptions() {
        activity?.let { owner ->

            subscribeVM?.subModels?.observe(owner) { models ->
                models?.forEach { model ->
                    when (model.id) {
                        SubProducts.getWeekProductId() -> subModel = model
                        SubProducts.getYearProductId() -> pendingSubModel = model
                    }
                }
                // Credit totals are fetched only when the weekly price is present. The daily
                // credit defaults to 0. With 10 per day, the weekly card shows 70 and the yearly
                // card shows 3650.
                if (!subModel?.price.isNullOrEmpty()) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        pointsBuyViewModel?.getPointsDetail()?.let { pd ->
                            val detail = pd.getOrDefault(
                                "sub_per_day_credit", 0
                            )
                            context?.let {
                                withContext(Dispatchers.Main) {
                                    binding.incRecommendSub.subPriceTitle.text = getString(
                                        AiTextStringIds.how_many_gold_coins_in_total, (detail * 7).toString()
                                    )
                                    binding.incSubGoods.subPriceTitle.text = getString(
                                        AiTextStringIds.how_many_gold_coins_in_total, (detail * 365).toString()
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // With no weekly price, the user sees the service failure toast and
                    // Subscribe_Failure_Price is logged.
                    showToast(AiTextStringIds.google_service_failure_text)
                    AnalyticsTracker.event(
                        owner,
                        "Subscribe_Failure_Price",
                        ""
                    )
                }
                // The price labels are written on every emission, whether or not the price check
                // above passed.
                binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
                try {
                    val yearPrice = pendingSubModel?.price?.toDouble()
                    val weekPrice = subModel?.price?.toDouble()
                    yearPrice?.let {
                        val pricePerWeek = it / 52
                        DecimalFormat("0.00").format(pricePerWeek)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
            }
            // The plan type labels are set once, when observation starts, not on each emission.
            binding.incRecommendSub.subType.text =
                getString(AiTextStringIds.weekly)
            context?.let {
                binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
            }
            // This asks the view model to load the models. Results arrive through the subModels
            // observer registered above.
            subscribeVM?.querySub(owner)

            activity?.let {
                // At this point planId is the value selectYearPlan set, so the show event reports
                // Year.
                val sourceBundle = Bundle().apply {
                    putString("Source", "VideoLR_W_GP_$planId")
                }
                AnalyticsTracker.event(it, "Default_Subscribe_Show", sourceBundle)
            }
        }
    }

    /**
     * An id of 1 maps to "Week" and any other id maps to "Year". After the default selection,
     * selectPlan(1) sets planId to Week and currentIndex to 1, logs subscribe2_click_week, and
     * buys the model held in subModel.
     */
    private fun selectPlan(id: Int) = run { planId = (
        id.let { if (it == 1) "Week" else "Year" }
    ) }.also {
        currentIndex = id
        if (isDefaultPlanPending) {
            isDefaultPlanPending = false
        } else {
            if (id == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
            purchaseCurrentPlan()
        }
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it builds the request on the IO
     * dispatcher.
     */
    private fun purchaseCurrentPlan() {
        activity?.let { host ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Plan 1 maps to subModel and any other value maps to pendingSubModel,
                // matching the ids used in selectPlan.
                val model = if (currentIndex == 1) subModel else pendingSubModel
                // skuId serves as the basePlanId of the request and as the product id the callback
                // reports. With a null model, toString yields the text null.
                val skuId = model?.id.toString()
                // A missing price or currency is reported as an empty string.
                val price = model?.price ?: ""
                val currency = model?.currency ?: ""

                val source = Bundle().apply {
                    putString("Source", "VideoLR_W_GP_$planId")
                }
                AnalyticsTracker.event(host, "Default_Subscribe_Clkpay", source)
                AppSettings.materialHolder.extras?.let { bundle ->
                    AnalyticsTracker.event(host, "Portrait_Tem_SubscribeClk", bundle)
                }

                // AI hug flows also log the template that was being used.
                if (functionType == FeatureType.AI_HUG.ordinal) {
                    val templateBundle = Bundle().apply {
                        putString("Template", template)
                    }
                    AnalyticsTracker.event(host, "AIHug_Tem_Subscribe_Clk", templateBundle)
                }

                DebugLogger.append("launch InApp Billing $skuId")
                // When the model has no goods or sku, the group values from SubProducts are used
                // instead. A missing offerId becomes an empty string.
                val request = PurchaseRequest(
                    productId = model?.goods ?: SubProducts.getSubscriptGroup(host),
                    basePlanId = skuId,
                    offerId = model?.offerId ?: "",
                    sku = model?.sku ?: SubProducts.getSubscriptGroupId(host)
                )
                BillingServiceProvider.getService().purchase(
                    host,
                    request,
                    PurchaseCallback(host, skuId, price, currency, model)
                )
            }
        }
    }

    /**
     * Called only from the success callback. It builds the pay parameters, sends the payment
     * events, and then either launches the pending feature task or resets TaskLauncher.
     */
    private fun launchPurchase(
        productId: String,
        offerId: String?,
        isWeekly: Boolean
    ) {
        val host = activity ?: return
        val params = buildPayParams(productId, offerId)
        // The !! throws if the application instance has not been set.
        val app = AIPortraitAPP.instance!!

        // The payValue, payType and payOff entries come from buildPayParams. If an entry is
        // absent, the map lookup puts null into the bundle.
        AnalyticsTracker.event(
            app,
            "G2_Payplan",
            Bundle().apply {
                putString("payValue", params["payValue"])
                putString("payType", params["payType"])
                putString("payOff", params["payOff"])
            }
        )
        AnalyticsTracker.event(app, "G3_Payment", "")
        AnalyticsTracker.event(
            app,
            "G2_Payment",
            Bundle().apply {
                putString("payValue", params["payValue"])
                putString("payType", params["payType"])
                putString("payOff", params["payOff"])
            }
        )

        // A valid functionType launches its task with the weekly flag and reports the purchase
        // with payPoint. Otherwise the payment is logged as not tied to a feature, under both
        // G2_Payment_NFunc and the event named by notFunSource, and TaskLauncher is reset.
        if (FeatureType.isValid(functionType)) {
            TaskLauncher.launch(functionType, isWeekly)
            TaskLauncher.reportPurchase(functionType, params, payPoint)
        } else {
            AnalyticsTracker.event(
                host,
                "G2_Payment_NFunc",
                Bundle().apply {
                    putString("payValue", params["payValue"])
                    putString("payType", params["payType"])
                    putString("payOff", params["payOff"])
                }
            )
            AnalyticsTracker.event(
                host,
                notFunSource,
                Bundle().apply {
                    putString("payValue", params["payValue"])
                    putString("payType", params["payType"])
                    putString("payOff", params["payOff"])
                }
            )
            TaskLauncher.reset()
        }
    }

    /**
     * selectYearPlan runs before bindClickListeners so that the default selection consumes
     * isDefaultPlanPending. observeSubscriptions runs last because its show event reads the planId
     * that the default selection set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectYearPlan()
        bindClickListeners()
        observeSubscriptions()
    }
}
