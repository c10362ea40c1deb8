/*
 * Runs a two-plan subscription screen (weekly and yearly): it shows prices and credit totals from
 * the view model's product list and starts a billing purchase when a plan is tapped. During view
 * creation the yearly plan is preselected silently, the click handlers are wired, and loadPlans
 * observes the product list and calls querySub. A tap records planId and currentIndex, and
 * objStartPurchase then picks subModel (weekly) or pendingSubModel (yearly) and sends a
 * PurchaseRequest to the billing service. The listener logs analytics for each outcome; on success
 * it calls paymentCompleted and finishes the activity with RESULT_OK. planId, currentIndex,
 * subModel, pendingSubModel and flagEnabled are state shared with SubBaseFragment and read across
 * these steps.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import unnamed.ParamUtils
import com.rensania.aiportrait.databinding.FragmentSubGoodsFiveBinding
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
import unnamed.BillingManager as BillingServiceHolder
import com.blankj.utilcode.util.ClickUtils
import unnamed.LogWriter as DebugLog
import unnamed.FeatureType
import unnamed.PurchaseRequest
import unnamed.SkuIds as SubProducts
import unnamed.TaskLauncher
import unnamed.WebLinks

class SubGoodsFiveFragment : SubBaseFragment<FragmentSubGoodsFiveBinding>() {
    /**
     * Stays true only until the first onPlanSelected call. That call comes from selectYearPlan
     * during view creation, so it records the plan without analytics or a purchase.
     */
    private var firstSelection = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadPlans, so that planId is already "Year" when loadPlans logs
        // Default_Subscribe_Show.
        selectYearPlan()
        setupClicks()
        loadPlans()
    }

    /**
     * Index 1 means weekly and any other value means yearly; for example onPlanSelected(2) sets
     * planId to "Year" and currentIndex to 2. Every call after the first also logs a click event
     * and starts a purchase at once.
     */
    private fun onPlanSelected(index:Int) {
        val periodLabel = if (index == 1) "Week" else "Year"
        planId = periodLabel
        currentIndex = index
        if (!firstSelection) {
            if (index == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
            startPurchase()
        }
        // Cleared after the check, so only the very first call is silent.
        firstSelection = false
    }

    private fun setupClicks() {
        // Debouncing drops rapid repeat taps on a plan card, so one quick double tap cannot start
        // two purchase flows.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) { onPlanSelected(1) }
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) { onPlanSelected(2) }
        binding.restore.setOnClickListener { onRestoreClick(it) }
        // The legal links are wired only while the fragment is attached to a context.
        if(context != null){
            binding.termsOfUse.setOnClickListener { openTermsOfUse(it) }
            binding.privacyPolicy.setOnClickListener { openPrivacyPolicy(it) }
        }
    }

    /**
     * firstSelection is still true here, so onPlanSelected only sets planId and currentIndex. The
     * activated flags highlight the yearly layout.
     */
    private fun selectYearPlan() {
        onPlanSelected(2)
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    private fun loadPlans() {
        // Nothing is observed, queried or logged when the fragment has no activity.
        val activity = activity ?: return
        // The fragment's view is the lifecycle owner, so this runs again on every emission while
        // the view lives. Each run overwrites weekModel and yearModel. Models with other ids are
        // ignored.
        subscribeVM?.subModels?.observe(viewLifecycleOwner) { models: List<SubModel>? ->
            models?.forEach { model ->
                when (model.id) {
                    SubProducts.getWeekProductId() -> {
                        subModel = model
                    }
                    SubProducts.getYearProductId() -> {
                        pendingSubModel = model
                    }
                }
            }
            // Only the weekly model's price is checked; the yearly model may still be missing.
            // When the weekly price is empty, the credit titles are not filled.
            if (subModel?.price.isNullOrEmpty()) {
                showToast(AiTextStringIds.google_service_failure_text)
                AnalyticsTracker.event(activity, "Subscribe_Failure_Price", "")
            } else {
                lifecycleScope.launch(Dispatchers.IO) {
                    // getOrDefault yields 0 when the key is absent; null only comes from a missing
                    // view model or detail map, and then the titles stay unchanged. For example, a
                    // per-day credit of 10 gives 70 for the weekly card and 3650 for the yearly
                    // card.
                    val defaultCoin = pointsBuyViewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
                    if (defaultCoin != null) {
                        if (context != null) {
                            // The credits are fetched on the IO dispatcher, but the view is
                            // touched only after switching back to the main thread.
                            withContext(Dispatchers.Main) {
                                binding.incRecommendSub.subPriceTitle.text =
                                    getString(AiTextStringIds.how_many_gold_coins_in_total, (defaultCoin * 7).toString())

                                binding.incSubGoods.subPriceTitle.text =
                                    getString(AiTextStringIds.how_many_gold_coins_in_total, (defaultCoin * 365).toString())
                            }
                        }
                    }
                }
            }
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
            try {
                val yearPriceValue = pendingSubModel?.price?.toDouble()
                // the weekly price is parsed only so that a malformed value is caught here
                val weekPriceValue = subModel?.price?.toDouble()
                if (yearPriceValue != null) {
                    // The yearly price is spread over 52 weeks and rounded to two decimals; for
                    // example 59.99 / 52 = 1.1536…, shown as "1.15" followed by the weekly model's
                    // currency.
                    val averagePrice = yearPriceValue / 52.0
                    val formattedAveragePrice = DecimalFormat("0.00").format(averagePrice)
                    binding.incSubGoods.subAverageEveryWeek.text = formattedAveragePrice + " " +
                            subModel?.currency + " " + getString(AiTextStringIds.subscribe_week_text)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
        }

        // The plan labels are set once, outside the observer, so later emissions do not rewrite
        // them.
        binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
        if(context != null){
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }

        // Called after the observer is registered, so any models it posts to subModels reach the
        // observer above.
        subscribeVM?.querySub(activity)
        activity?.let {
            val bundle = Bundle()
            // At this point planId is "Year", as set by selectYearPlan.
            bundle.putString("Source", "VideoLR_W_GP_${planId}")
            AnalyticsTracker.event(it, "Default_Subscribe_Show", bundle)
        }
    }

    private fun startPurchase() {
        objStartPurchase()
    }

    /**
     * Runs on the IO dispatcher. A currentIndex of 1 selects subModel (weekly); any other value
     * selects pendingSubModel (yearly). A missing price, currency or offerId becomes an empty
     * string.
     */
    private fun objStartPurchase(){
        val activity = activity ?: return
        lifecycleScope.launch (Dispatchers.IO){
            var selectedModel = pendingSubModel
            if (currentIndex == 1) {
                selectedModel = subModel
            }
            // When no model is loaded, id is the text "null" rather than a null value.
            val id = selectedModel?.id.toString()
            val price = selectedModel?.price ?: ""
            val currency = selectedModel?.currency ?: ""
            val offerId = selectedModel?.offerId ?: ""

            val source = Bundle()
            source.putString("Source", "VideoLR_W_GP_${planId}")
            AnalyticsTracker.event(activity, "Default_Subscribe_Clkpay", source)
            // The template extras are logged only when the shared material holder has them.
            AppSettings.materialHolder.extras?.let { info ->
                AnalyticsTracker.event(activity, "Portrait_Tem_SubscribeClk", info)
            }
            if (functionType == FeatureType.AI_HUG.ordinal) {
                val params = Bundle().apply { putString("Template", template) }
                AnalyticsTracker.event(activity, "AIHug_Tem_Subscribe_Clk", params)
            }
            DebugLog.append("launch InApp Billing $id")

            // goods and sku fall back to the group values from SubProducts when the model lacks
            // them.
            val request = PurchaseRequest(
                selectedModel?.goods ?: SubProducts.getSubscriptGroup(activity),
                id,
                offerId,
                selectedModel?.sku ?: SubProducts.getSubscriptGroupId(activity)
            )
            BillingServiceHolder.getService().purchase(activity, request,
                object : BillingListener {
                    override fun onStart() {}

                    // The failure, cancel and disconnect paths all call sendEvent with the same
                    // id, price and currency captured before the purchase.
                    override fun onFailure(message: String?) {
                        showToast(AiTextStringIds.payment_failed)
                        DebugLog.append("InApp Billing failure: $message")
                        AnalyticsTracker.sendEvent(
                            activity,
                            id,
                            price,
                            currency
                        )
                        val params = Bundle()
                        // A per-plan failure event is logged only when the id matches the yearly
                        // or weekly product; any other id is skipped.
                        when (selectedModel?.id) {
                            SubProducts.getYearProductId() -> {
                                params.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", params)
                            }

                            SubProducts.getWeekProductId() -> {
                                params.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", params)
                            }
                        }
                    }

                    // An already owned subscription is reported and closes the screen with
                    // RESULT_OK, but skips paymentCompleted and the success analytics.
                    override fun onOwned(orderList: List<OrderInfo>) {
                        subscribeVM?.report(activity, orderList, id, price, currency)
                        DebugLog.append("InApp Billing owned")
                        val intent = Intent()
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }

                    override fun onSuccess(orderList: List<OrderInfo>) {
                        subscribeVM?.report(activity, orderList, id, price, currency)
                        DebugLog.append("InApp Billing success")
                        val originalSubscription = Bundle()
                        when (selectedModel?.id) {
                            SubProducts.getYearProductId() -> {
                                AnalyticsTracker.eventAf(activity, "subscribe2_success_year")
                                originalSubscription.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", originalSubscription)
                                AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                                // flagEnabled is false for yearly and true for weekly, and is
                                // passed as weekPlan to paymentCompleted. For any other id it
                                // keeps its previous value.
                                flagEnabled = false
                            }
                            SubProducts.getWeekProductId() -> {
                                AnalyticsTracker.eventAf(activity, "subscribe2_success_week")
                                originalSubscription.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", originalSubscription)
                                AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                                flagEnabled = true
                            }
                        }

                        val subscribePaid = Bundle()
                        subscribePaid.putString( "Source", "VideoLR_W_GP_${planId}")
                        AnalyticsTracker.event(activity, "Default_Subscribe_Paid", subscribePaid)
                        AppSettings.materialHolder.extras?.let { info ->
                            AnalyticsTracker.event(activity, "Portrait_Tem_Subscribed", info)
                        }

                        // Runs after all success analytics. The screen is then closed with
                        // RESULT_OK, so the caller learns of the purchase.
                        paymentCompleted(id, selectedModel?.offerId, flagEnabled)
                        showToast(AiTextStringIds.payment_successfully)
                        val intent = Intent()
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }

                    override fun onCancel() {
                        // postValue can be called off the main thread. The new count is the
                        // current value plus one, with 0 used when no value is set yet.
                        subscribeViewModel?.cancelCount?.let { cancelCount ->
                            cancelCount.postValue((subscribeViewModel?.cancelCount?.value?:0) + 1)
                        }
                        DebugLog.append("InApp Billing cancel")
                        AnalyticsTracker.sendEvent(
                            activity,
                            id,
                            price,
                            currency
                        )

                        val params = Bundle()
                        when (selectedModel?.id) {
                            SubProducts.getYearProductId() -> {
                                params.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", params)
                            }

                            SubProducts.getWeekProductId() -> {
                                params.putString("Source", AppSettings.materialHolder.author)
                                AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", params)
                            }
                        }
                    }

                    // A lost billing connection shows the service failure toast but logs no
                    // per-plan event.
                    override fun onDisconnected() {
                        showToast(AiTextStringIds.google_service_failure_text)
                        DebugLog.append("InApp Billing disconnect")
                        AnalyticsTracker.sendEvent(
                            activity,
                            id,
                            price,
                            currency
                        )
                    }
                })
        }
    }

    /**
     * Builds the payValue, payType and payOff entries from the id and offerId, and copies them
     * into each analytics bundle. If functionType is valid, the pending feature is launched with
     * the weekPlan flag and the purchase is reported; otherwise non-function events are logged and
     * TaskLauncher is reset. Nothing runs when the fragment is detached.
     */
    fun paymentCompleted(id: String, offerId: String?, weekPlan: Boolean) {
        activity?.let { activity ->
            val params: Map<String, String?> = SubBaseFragment.Companion.buildPayParams(id, offerId)

            // The non-null assertion throws if the application instance is not set.
            val context = AIPortraitAPP.instance!!
            val appsFlyerData = Bundle()
            appsFlyerData.putString("payValue", params["payValue"])
            appsFlyerData.putString("payType", params["payType"])
            appsFlyerData.putString("payOff", params["payOff"])
            AnalyticsTracker.event(context, "G2_Payplan", appsFlyerData)
            AnalyticsTracker.event(AIPortraitAPP.instance!!, "G3_Payment", "")
            val contextForEvent = AIPortraitAPP.instance!!
            val data = Bundle()
            data.putString("payValue", params["payValue"])
            data.putString("payType", params["payType"])
            data.putString("payOff", params["payOff"])
            AnalyticsTracker.event(contextForEvent, "G2_Payment", data)
            if (FeatureType.isValid(functionType)) {
                TaskLauncher.launch(functionType, weekPlan)
                TaskLauncher.reportPurchase(functionType, params, payPoint)
            } else {
                val source = Bundle()
                source.putString("payValue", params["payValue"])
                source.putString("payType", params["payType"])
                source.putString("payOff", params["payOff"])
                AnalyticsTracker.event(activity, "G2_Payment_NFunc", source)
                val notFunData = Bundle()
                notFunData.putString("payValue", params["payValue"])
                notFunData.putString("payType", params["payType"])
                notFunData.putString("payOff", params["payOff"])
                // The event name comes from notFunSource, not from a fixed string.
                AnalyticsTracker.event(activity, notFunSource, notFunData)

                TaskLauncher.reset()
            }
        }
    }

    /**
     * The subscription check runs on the IO dispatcher and the result toast on the main thread. On
     * success the loading flag is set to true.
     */
    fun onRestoreClick(view: View?) {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = ParamUtils.isSubscribe()
            if (result) {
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

    /**
     * Opens the terms-of-service page with the localized terms title.
     */
    fun openTermsOfUse(view: View) {
        WebLinks.openLink(
            context,
            "https://www.portal.example/app-terms-of-service.html",
            getString(AiTextStringIds.terms_of_use)
        )
    }

    /**
     * Opens the privacy-policy page with the localized privacy title.
     */
    fun openPrivacyPolicy(view: View) {
        WebLinks.openLink(
            context,
            "https://www.portal.example/app-privacy-policy.html",
            getString(AiTextStringIds.privacy_policy)
        )
    }
}
