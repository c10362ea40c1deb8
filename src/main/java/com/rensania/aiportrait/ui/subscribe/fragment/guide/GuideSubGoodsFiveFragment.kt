/*
 * Shows a two-plan subscription offer, weekly and yearly, inside the first-run guide, and starts a
 * billing purchase when the user taps a plan. When the view is created, the yearly plan is
 * preselected without buying, tap listeners are attached, and the subscription list is observed
 * and queried. Each emission stores the weekly and yearly models in the inherited subModel and
 * pendingSubModel fields and fills in prices and credit totals. A later tap records the choice in
 * currentIndex and planId, which startPurchase reads to pick the model and build the request.
 * PurchaseCallback turns billing results into analytics, toasts and either navigation to
 * MainActivity or finishing the activity.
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
import com.rensania.aiportrait.databinding.FragmentSubGoodsFiveBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.fragment.sub.SubBaseFragment
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.BillingListener
import unnamed.LogWriter as BillingLogger
import com.blankj.utilcode.util.ClickUtils
import unnamed.AbTestConfig
import unnamed.SkuIds as PlanIds
import unnamed.PurchaseRequest as PurchaseInfo
import unnamed.BillingManager as ServiceProvider
import unnamed.TaskLauncher
import unnamed.WebLinks

class GuideSubGoodsFiveFragment : SubBaseFragment<FragmentSubGoodsFiveBinding>() {

    /**
     * Starts true so that the default preselection from selectYearAfterDelay only sets state.
     * selectPlan clears it after its first call, and every later call also starts a purchase.
     */
    var isFirstSelection = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before observeSubscriptions, so planId is already Year when the show event's Source
        // value is built there.
        selectYearAfterDelay()
        // Setup UI listeners
        setupClickListeners()
        // Observe subscription data
        observeSubscriptions()
    }

    private fun selectYearAfterDelay() {
        // Select yearly plan by default
        selectPlan(2)
        // Closes the loading dialog that the guide activity opened; this runs in lifecycleScope, so
        // it is cancelled along with the fragment's lifecycle.
        lifecycleScope.launch {
            dismissLoading()
            delay(2000)
        }

        // The activated flags highlight the yearly card to match the default selection of 2;
        // selectPlan does not change them.
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    fun selectPlan(selection: Int) {
        currentIndex = selection
        // Any value other than 1 means yearly. For example, selectPlan(2) sets planId to Year,
        // which analytics later sends as the Source VideoLR_W_GP_Year.
        val planName = if (selection == 1) "Week" else "Year"
        planId = planName
        currentIndex = selection

        // The first selection is the default one and starts no purchase
        if (!isFirstSelection) {
            // Click events are sent only for user taps, because the default selection never
            // reaches this branch.
            if (selection == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
            // Start purchase process
            startPurchase()
        }
        isFirstSelection = false
    }


    /**
     * Initiates the subscription purchase flow.
     * Reports purchase attempt to analytics and launches the billing service.
     */
    fun startPurchase() {
        // Returns without launching anything if the fragment is detached. The captured activity is
        // used for the whole IO coroutine and handed to the callback.
        val act = activity ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // currentIndex 1 takes the weekly model filled by observeSubscriptions, and any other
            // index takes the yearly one. If the list has not arrived yet, the model is null and
            // id becomes the text "null".
            val model: SubModel? = if (currentIndex == 1) subModel else pendingSubModel
            val id = model?.id.toString()
            val offerId = model?.offerId ?: ""
            val price = model?.price ?: ""
            val currency = model?.currency ?: ""

            val bundle = Bundle().apply {
                putString("Source", "VideoLR_W_GP_${planId}")
                putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
            }
            AnalyticsTracker.event(act, "Guidance_Subscribe_Clkpay", bundle)

            BillingLogger.append("launch InApp Billing $id")

            // When the model has no goods or sku, the group values from PlanIds are used instead.
            val goodsId = model?.goods ?: PlanIds.getSubscriptGroup(act)
            val skuId = model?.sku ?: PlanIds.getSubscriptGroupId(act)
            val info = PurchaseInfo(goodsId, id, offerId, skuId)
            val service = ServiceProvider.getService()

            // The callback keeps the id, price and currency read here, so later changes to the
            // stored models do not alter what it reports.
            val callback = PurchaseCallback(this@GuideSubGoodsFiveFragment, act, id, price, currency, model)
            service.purchase(act, info, callback)
        }
    }


    /**
     * Returns to the main screen.
     * Navigates to MainActivity and finishes current activity.
     */
    fun returnToMain() {
        // Does nothing if the fragment is already detached when the coroutine runs. The guide is
        // marked as shown before MainActivity starts, and finishing the host activity removes the
        // guide from the back stack.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.let {
                DataHelper.markFirstGuideShown(it)
                val intent = Intent(it, MainActivity::class.java)
                startActivity(intent)
                it.finish()
            }
        }
    }


    private fun setupClickListeners() {
        run {
            // Single debouncing drops rapid repeat taps, which matters because every tap after the
            // first selection launches a purchase flow.
            ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
                selectPlan(1)
            }
            ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
                selectPlan(2)
            }
            // The legal links are wired only when the fragment has a context at setup time.
            context?.let {
                binding.termsOfUse.setOnClickListener { view -> openTermsOfUse(view) }
                binding.privacyPolicy.setOnClickListener { view -> openPrivacyPolicy(view) }
            }
        }

    }

    private fun openTermsOfUse(view: View) {
        val title = getString(AiTextStringIds.terms_of_use)
        WebLinks.openLink(context, "https://www.vendor.example/ai-rizz-app-terms-of-service.html", title)
    }

    private fun openPrivacyPolicy(view: View) {
        val title = getString(AiTextStringIds.privacy_policy)
        WebLinks.openLink(context, "https://www.vendor.example/ai-rizz-app-privacy-policy.html", title)
    }

    private fun observeSubscriptions() {
        val act = activity ?: return
        // The activity is the lifecycle owner, so this observer follows the activity's lifecycle
        // rather than the fragment view's.
        subscribeVM?.subModels?.observe(act) { productList ->
            dismissLoading()
            // Only products whose id matches the weekly or yearly product id are kept. A later
            // emission overwrites the earlier models, and a null list leaves them unchanged.
            productList?.forEach { sm ->
                val smId = sm.id
                if (smId == PlanIds.getWeekProductId()) {
                    subModel = sm
                } else if (smId == PlanIds.getYearProductId()) {
                    pendingSubModel = sm
                }
            }

            // The local copy lets the compiler smart-cast the inherited field. Only the weekly
            // price is checked before credits are loaded.
            val subModel: SubModel? = subModel
            if (subModel != null &&
                subModel.price?.isNotEmpty() == true
            ) {

                // Load the daily credit count and show the total for each plan
                lifecycleScope.launch(Dispatchers.IO) {
                    val detail = pointsBuyViewModel?.getPointsDetail()
                    // A missing key gives 0. For example, 10 credits per day shows 70 on the
                    // weekly card and 3650 on the yearly one.
                    val pointsPerDay = detail?.getOrDefault("sub_per_day_credit", 0)

                    pointsPerDay?.let { perDay ->
                        context?.let {
                            // The view writes must happen on the main thread; the context check
                            // above skips them when the fragment is no longer attached.
                            withContext(Dispatchers.Main) {
                                // Update UI with token count
                                binding.incRecommendSub.subPriceTitle.text =
                                    getString(AiTextStringIds.how_many_gold_coins_in_total, (perDay * 7).toString())

                                binding.incSubGoods.subPriceTitle.text =
                                    getString(AiTextStringIds.how_many_gold_coins_in_total, (perDay * 365).toString())
                            }
                        }
                    }
                }
            } else {
                // Return to main screen if price data is invalid
                returnToMain()
                // This event is sent after navigation has only been scheduled, because
                // returnToMain launches a coroutine and returns at once.
                AnalyticsTracker.event(act, "Subscribe_Failure_Price", "")
            }

            // Display weekly and yearly prices
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
            try {
                val yearlyPrice = pendingSubModel?.price?.toDouble()
                // An unparsable weekly price also skips the average below
                subModel?.price?.toDouble()
                yearlyPrice?.let {
                    val weeklyPrice = it / 52.0
                    val newPrice = DecimalFormat("0.00").format(weeklyPrice)
                    binding.incSubGoods.subAverageEveryWeek.text =
                        "$newPrice ${subModel?.currency} ${getString(AiTextStringIds.subscribe_week_text)}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The yearly price is shown with the weekly model's currency, as the average line
            // above also is.
            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"

        }

        // The plan labels are set once, outside the observer, so they do not depend on the product
        // list.
        context?.let {
            binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }
        // The query starts after the observer has been attached.
        subscribeVM?.querySub(act)
        activity?.let {
            val bundle = Bundle().apply {
                putString("Source", "VideoLR_W_GP_${planId}")
                putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
            }
            AnalyticsTracker.event(it, "Guidance_Subscribe_Show", bundle)
        }
    }

    /**
     * Logs a successful subscription to analytics.
     *
     * @param model Subscription model that was purchased
     * @param activity Activity context for analytics
     */
    fun logSubscribeSuccess(model: SubModel?, activity: FragmentActivity) {
        // Plan-specific events are chosen by comparing the purchased id with the yearly and weekly
        // product ids. A null model or any other id sends only the shared events below.
        val d = Bundle()
        val id = model?.id
        if (id == PlanIds.getYearProductId()) {
            AnalyticsTracker.eventAf(activity, "subscribe1_success_year")
            d.putString("Source", "Guidance")
            AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", d)

            AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
            AnalyticsTracker.event(activity, "G2_Payplan_Year_99onBoard", "")
        } else if (id == PlanIds.getWeekProductId()) {
            AnalyticsTracker.eventAf(activity, "subscribe1_success_week")
            d.putString("Source", "Guidance")
            AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", d)

            AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
            AnalyticsTracker.event(activity, "G2_Payplan_Week_99onBoard", "")
        }

        val bundle = Bundle().apply {
            putString("Source", "VideoLR_W_GP_${planId}")
            putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
        }
        AnalyticsTracker.event(activity, "Guidance_Subscribe_Paid", bundle)
        AnalyticsTracker.event(activity, "G3_Payment", "")

        // The payValue, payType and payOff entries of the returned map are copied into three
        // events that carry the same payload.
        val dd = SubBaseFragment.buildPayParams(model?.id.toString(), model?.offerId)
        Bundle().apply {
            putString("payValue", dd["payValue"])
            putString("payType", dd["payType"])
            putString("payOff", dd["payOff"])
            AnalyticsTracker.event(activity, "G2_Payment", this)
        }
        Bundle().apply {
            putString("payValue", dd["payValue"])
            putString("payType", dd["payType"])
            putString("payOff", dd["payOff"])
            AnalyticsTracker.event(activity, "G2_Payplan", this)
        }
        Bundle().apply {
            putString("payValue", dd["payValue"])
            putString("payType", dd["payType"])
            putString("payOff", dd["payOff"])
            AnalyticsTracker.event(activity, "G2_Payment_NFunc_99onBoard", this)
        }
        TaskLauncher.reset()
    }

    /**
     * Callback implementation for subscription purchase results.
     * Handles success, failure, cancellation, ownership and disconnection.
     */
    private class PurchaseCallback(
        private val fragment: GuideSubGoodsFiveFragment,
        private val activity: FragmentActivity,
        private val productId: String,
        private val price: String,
        private val currency: String,
        private val model: SubModel?
    ) : BillingListener {

        override fun onStart() {}

        /**
         * Reports the orders through the view model when it exists, then logs, sends success
         * analytics and shows a toast. Navigation happens only while the fragment is still
         * attached, but it finishes the activity captured when the purchase began.
         */
        override fun onSuccess(orderList: List<OrderInfo>) {
            fragment.subscribeVM?.apply {
                report(activity, orderList, productId, price, currency)
            }
            BillingLogger.append("InApp Billing success")
            fragment.logSubscribeSuccess(model, activity)
            fragment.showToast(AiTextStringIds.payment_successfully)

            fragment.activity?.let { act ->
                val mainIntent = Intent(act, MainActivity::class.java)
                fragment.startActivity(mainIntent)
                DataHelper.markFirstGuideShown(act)
                activity.finish()
            }
        }

        /**
         * An already owned subscription reports its orders like a success. It then returns
         * RESULT_OK to the caller of the host activity and finishes it, without starting
         * MainActivity or marking the guide as shown.
         */
        override fun onOwned(orderList: List<OrderInfo>) {
            fragment.subscribeVM?.apply {
                report(activity, orderList, productId, price, currency)
            }
            BillingLogger.append("InApp Billing owned")
            val res = Intent()
            activity.setResult(Activity.RESULT_OK, res)
            activity.finish()
        }

        /**
         * Failure is the only outcome here that shows a toast. The plan-specific event is sent
         * only when the model's id matches a known product; otherwise the bundle is built and left
         * unused.
         */
        override fun onFailure(message: String?) {
            fragment.showToast(AiTextStringIds.payment_failed)
            BillingLogger.append("InApp Billing failure: $message")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
            Bundle().apply {
                if (model?.id == PlanIds.getYearProductId()) {
                    putString("Source", "Guidance")
                    AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", this)
                } else if (model?.id == PlanIds.getWeekProductId()) {
                    putString("Source", "Guidance")
                    AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", this)
                }
            }
        }

        /**
         * Cancellation records the same product event as failure but shows no toast, so the user
         * stays on the offer and can tap again.
         */
        override fun onCancel() {
            BillingLogger.append("InApp Billing cancel")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
            Bundle().apply {
                if (model?.id == PlanIds.getYearProductId()) {
                    putString("Source", "Guidance")
                    AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", this)
                } else if (model?.id == PlanIds.getWeekProductId()) {
                    putString("Source", "Guidance")
                    AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", this)
                }
            }
        }

        /**
         * A disconnection only logs and sends the product event; the screen stays open with no
         * message.
         */
        override fun onDisconnected() {
            BillingLogger.append("InApp Billing disconnect")
            AnalyticsTracker.sendEvent(activity, productId, price, currency)
        }
    }

}
