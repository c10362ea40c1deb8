/*
 * Shows a two-plan subscription page, weekly and yearly, and starts the purchase for the selected
 * plan. onViewCreated selects the yearly plan, binds the clicks, then observes the SubModel list.
 * The observer stores the week model in subModel and the year model in pendingSubModel, and
 * launchPurchase later picks between them by currentIndex. A purchase hands a PurchaseCallback to
 * the billing service, and on success that callback calls reportPayment, which routes to
 * trackPayment for payment events and TaskLauncher. setPlan keeps currentIndex and planId in step,
 * and most companion functions only forward to private members.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import unnamed.ParamUtils
import com.rensania.aiportrait.databinding.FragmentSubGoodsTwoBinding
import java.text.DecimalFormat
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import kotlinx.coroutines.Dispatchers as AppDispatchers
import unnamed.LogWriter as AppLog
import unnamed.AppSettings
import unnamed.BillingManager as BillingHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureType
import unnamed.PurchaseRequest as PurchaseItem
import unnamed.SkuIds as SubProductIds
import unnamed.TaskLauncher
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils

class SubGoodsTwoFragment : SubBaseFragment<FragmentSubGoodsTwoBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The yearly plan is selected before observePrices runs, so the Default_Subscribe_Show
        // event logged there reports "Year".
        selectYearPlan()
        bindClicks()
        observePrices()
    }

    // ── 点击绑定 ──

    private fun bindClicks() {
        // Debouncing drops rapid repeat taps. The week card is index 1, so it activates
        // weekLayout.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            setPlan(1)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            setPlan(2)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }
        // The click event is chosen from currentIndex, which is the plan last set by a card tap or
        // by the default yearly selection.
        ClickUtils.applySingleDebouncing(binding.sub) {
            onSubscribeClick(this)
            if (currentIndex == 1) {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe2_click_year") }
            }
        }
        // Restore uses a plain listener, so it is not debounced like the plan and subscribe
        // buttons.
        binding.restore.setOnClickListener { onRestoreClick(this, it) }
        context?.let { ctx ->
            binding.termsOfUse.setOnClickListener { onTermsClick(this, it) }
            binding.privacyPolicy.setOnClickListener { onPrivacyClick(this, it) }
        }
    }

    // ── 本页独有逻辑 ──

    // 1 = weekly plan, any other value = yearly plan
    private fun setPlan(plan: Int) {
        // planId also ends up in each "VideoLR_W_GP_" Source string, for example
        // "VideoLR_W_GP_Week".
        currentIndex = plan
        planId = if (plan == 1) "Week" else "Year"
    }

    private fun selectYearPlan() {
        setPlan(2)
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    /**
     * Runs only while the fragment is attached to an activity. The observer is tied to the
     * activity's lifecycle, not the fragment's view.
     */
    private fun observePrices() {
        activity?.let { act ->
            subscribeVM?.subModels?.observe(act) { result ->
                result?.forEach { model ->
                    when (model.id) {
                        // Ids other than the two products are ignored. A model missing from a
                        // later list keeps its earlier value.
                        SubProductIds.getWeekProductId() -> subModel = model
                        SubProductIds.getYearProductId() -> pendingSubModel = model
                    }
                }
                // The condition is true when the weekly price is null or empty and also when
                // subModel itself is null, because null != false holds. Only the weekly price is
                // checked.
                if (subModel?.price?.isNullOrEmpty() != false) {
                    showToast(AiTextStringIds.google_service_failure_text)
                    AnalyticsTracker.event(act, "Subscribe_Failure_Price", "")
                } else {
                    // The points lookup runs on IO and the labels are written on Main. For
                    // example, a sub_per_day_credit of 10 shows 70 for the week and 3650 for the
                    // year.
                    lifecycleScope.launch(AppDispatchers.IO) {
                        val pointMap = pointsBuyViewModel?.getPointsDetail()
                        pointMap?.getOrDefault("sub_per_day_credit", 0)?.let { dayCredit ->
                            context?.let {
                                withContext(AppDispatchers.Main) {
                                    binding.incRecommendSub.subPriceTitle.text =
                                        getString(AiTextStringIds.how_many_gold_coins_in_total,
                                            (dayCredit * 7).toString())
                                    binding.incSubGoods.subPriceTitle.text =
                                        getString(AiTextStringIds.how_many_gold_coins_in_total,
                                            (dayCredit * 365).toString())
                                }
                            }
                        }
                    }
                }
                binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
                try {
                    val yearPrice = pendingSubModel?.price?.toDouble()
                    subModel?.price?.toDouble()
                    yearPrice?.let { y ->
                        (y / 52.0).let { weekRate ->
                            DecimalFormat("0.00").format(weekRate)
                        }
                    }
                } catch (e: Exception) { e.printStackTrace() }
                binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
            }
            // These plan labels are set once, outside the observer, so they do not wait for
            // prices.
            binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
            context?.let { binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly) }
            // The observer is registered before querySub is requested.
            subscribeVM?.querySub(act)
            activity?.let {
                val bundle = Bundle().apply {
                    putString("Source", "VideoLR_W_GP_${planId}")
                }
                AnalyticsTracker.event(it, "Default_Subscribe_Show", bundle)
            }
        }
    }

    companion object {
        /** 恢复购买 */
        fun onRestoreClick(fragment: SubGoodsTwoFragment, it: View) {
            // The subscription check runs on IO, and each toast switches to Main.
            fragment.lifecycleScope.launch(AppDispatchers.IO) {
                if (ParamUtils.isSubscribe()) {
                    withContext(AppDispatchers.Main) {
                        fragment.showToast(AiTextStringIds.restore_purchase_successful)
                        // Loading is raised only when a subscription is found.
                        fragment.pointsBuyViewModel?.loading?.postValue(true)
                    }
                } else {
                    withContext(AppDispatchers.Main) {
                        fragment.showToast(AiTextStringIds.no_subscriptions_found)
                    }
                }
            }
        }
        /** 选择方案 */
        fun selectPlan(fragment: SubGoodsTwoFragment, plan: Int) {
            fragment.setPlan(plan)
        }
        /** 支付上报 */
        fun reportPayment(fragment: SubGoodsTwoFragment, id: String, orderId: String?, payFlow: Boolean) {
            fragment.trackPayment(id, orderId, payFlow)
        }
        /** 订阅点击 */
        fun onSubscribeClick(fragment: SubGoodsTwoFragment) {
            fragment.launchPurchase()
        }
        /** 隐私政策点击 */
        fun onPrivacyClick(fragment: SubGoodsTwoFragment, it: View) {
            // Opens a fixed policy page, using the localized string as its title.
            WebLinks.openLink(fragment.context, "https://www.company.example/privacy-policy.html", fragment.getString(AiTextStringIds.privacy_policy))
        }
        /** 服务条款点击 */
        fun onTermsClick(fragment: SubGoodsTwoFragment, it: View) {
            WebLinks.openLink(fragment.context, "https://www.company.example/terms-of-service.html", fragment.getString(AiTextStringIds.terms_of_use))
        }
    }

    private fun launchPurchase() {
        // A detached fragment returns without launching anything or logging events.
        val act = activity ?: return
        lifecycleScope.launch(AppDispatchers.IO) {
            // Index 1 buys the week model. Any other index buys the year model.
            val pm = if (currentIndex == 1) subModel else pendingSubModel
            // If no model is loaded, toString turns the null id into the text "null", which then
            // becomes the base plan id and the callback's planId.
            val id = pm?.id.toString()
            val price = pm?.price.orEmpty()
            val currency = pm?.currency.orEmpty()
            val bundle = Bundle()
            bundle.putString("Source", "VideoLR_W_GP_" + planId)
            AnalyticsTracker.event(act, "Default_Subscribe_Clkpay", bundle)
            AppSettings.materialHolder.extras?.let {
                AnalyticsTracker.event(act, "Portrait_Tem_SubscribeClk", it)
            }
            if (functionType == FeatureType.AI_HUG.ordinal) {
                AnalyticsTracker.event(act, "AIHug_Tem_Subscribe_Clk", Bundle().apply {
                    putString("Template", template)
                })
            }
            AppLog.append("launch InApp Billing $id")
            // Missing model fields fall back to the subscription group ids from SubProductIds, and
            // a missing offerId becomes an empty string.
            BillingHolder.getService().purchase(act, PurchaseItem(
                productId = pm?.goods ?: SubProductIds.getSubscriptGroup(act),
                basePlanId = id,
                offerId = pm?.offerId ?: "",
                sku = pm?.sku ?: SubProductIds.getSubscriptGroupId(act)
            ), PurchaseCallback(this@SubGoodsTwoFragment, act, id, price, currency, pm))
        }
    }

    /**
     * Builds the pay params once and sends the same payValue, payType and payOff keys to every
     * event below. The global events use the application instance instead of the activity.
     */
    private fun trackPayment(id: String, orderId: String?, payFlow: Boolean) {
        activity?.let { act ->
            val params = buildPayParams(id, orderId)
            // The params come from buildPayParams; fields missing from it are put into the Bundle
            // as null.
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
            // Supported feature types go on to TaskLauncher. Other types log the NFunc events and
            // reset TaskLauncher instead.
            if (FeatureType.isValid(functionType)) {
                TaskLauncher.launch(functionType, payFlow)
                TaskLauncher.reportPurchase(functionType, params, payPoint)
            } else {
                AnalyticsTracker.event(act, "G2_Payment_NFunc", Bundle().apply {
                    putString("payValue", params["payValue"])
                    putString("payType", params["payType"])
                    putString("payOff", params["payOff"])
                })
                AnalyticsTracker.event(act, notFunSource, Bundle().apply {
                    putString("payValue", params["payValue"])
                    putString("payType", params["payType"])
                    putString("payOff", params["payOff"])
                })
                // Supported feature types get launch and reportPurchase above; this branch only
                // resets TaskLauncher.
                TaskLauncher.reset()
            }
        }
    }
}
