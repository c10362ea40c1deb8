/*
 * Shows a two-card subscription paywall in the first-run guide, with a weekly plan and a yearly
 * plan, and starts a billing purchase for whichever card is selected. onViewCreated selects the
 * year plan first, then wires the click handlers, then observes the subscription models and asks
 * for them to be queried. The fields subModel (week), pendingSubModel (year), currentIndex and
 * planId come from SubBaseFragment and are shared by every method here: the observer fills the two
 * models, selectPlan sets the index and id, and startPurchase and the analytics read them. Billing
 * outcomes are logged and reported, and most of them close the activity.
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
import com.rensania.aiportrait.databinding.FragmentSubGoodsThreeBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.fragment.sub.SubBaseFragment
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.pay.model.OrderInfo
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AbTestConfig
import unnamed.BillingListener
import unnamed.LogWriter as BillingLogger
import unnamed.BillingManager
import unnamed.PurchaseRequest
import unnamed.SkuIds
import unnamed.TaskLauncher
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils

/**
 * 新手引导付费页 - 布局3（双按钮版本）
 *
 * 使用双按钮布局：周订阅按钮和年度订阅按钮，选中方案后点击购买按钮发起订阅
 */
class GuideSubGoodsThreeFragment : SubBaseFragment<FragmentSubGoodsThreeBinding>() {

    private fun observePrices() {
        // With no host activity, nothing is set up: no observer, no plan labels, no query and no
        // show event.
        val activity = activity ?: return
        // Runs on every subModels emission. Each emission closes the activity's loading dialog,
        // then re-applies the week and year models before the price check below reads subModel.
        subscribeVM?.subModels?.observe(viewLifecycleOwner) { listModel ->
            dismissLoading()
            // A null list skips the assignments, so the models keep their previous values and the
            // empty-price check below still runs.
            listModel?.forEach { model ->
                when (model.id) {
                    // Models whose id matches neither product id are ignored.
                    SkuIds.getWeekProductId() -> subModel = model
                    SkuIds.getYearProductId() -> pendingSubModel = model
                }
            }
            // 未获取到周订阅价格则返回主页，否则根据积分更新订阅卡片
            if (subModel?.price.isNullOrEmpty()) {
                // 关闭页面 返回到主页面
                navigateToMain()
                // The label and price assignments after this if/else still run after
                // navigateToMain is queued.
                AnalyticsTracker.event(activity, "Subscribe_Failure_Price", "")

            } else {
                // The credit lookup runs off the main thread, and only the label updates switch
                // back to Main.
                lifecycleScope.launch(Dispatchers.Default) {
                    val pointsDetail = pointsBuyViewModel?.getPointsDetail()
                    // 每日赠送积分
                    val point = pointsDetail?.getOrDefault("sub_per_day_credit", 0) as Int?
                    if (point == null || context == null) {
                        // A null context means the fragment detached while the lookup ran, so the
                        // views are left alone.
                        return@launch
                    }
                    withContext(Dispatchers.Main) {
                        // Totals are the daily credit times the plan length in days. For example,
                        // 10 credits a day gives 70 for the week card and 3650 for the year card.
                        binding.incRecommendSub.subPriceTitle.text = getString(AiTextStringIds.how_many_gold_coins_in_total, (point * 7).toString())
                        binding.incSubGoods.subPriceTitle.text =
                            getString(AiTextStringIds.how_many_gold_coins_in_total, (point * 365).toString())
                    }
                }
            }
            // Both cards show the week model's currency. A missing model prints the literal text
            // "null".
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"
            // 年订阅价格/52周
            try {
                val yearPrice = pendingSubModel?.price?.toDouble()
                val weekPrice = subModel?.price?.toDouble()
                if (yearPrice != null) {
                    // The pattern "0.00" always keeps two decimals. For example, a year price of
                    // 39.99 gives 39.99 / 52 ≈ 0.769, which shows as "0.77".
                    val formattedPrice = DecimalFormat("0.00").format(yearPrice / 52.0)
                    binding.incSubGoods.subAverageEveryWeek.text =
                        "$formattedPrice ${subModel?.currency} ${getString(AiTextStringIds.subscribe_week_text)}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"
        }
        // The plan names are set once here, independent of any price emission.
        if (context != null) {
            binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }
        // The query runs after the observer is registered, so its result reaches the handler
        // above.
        @Suppress("DEPRECATION")
        subscribeVM?.querySub(activity)

        // 埋点：引导订阅页展示
        activity?.let { showActivity ->
            val payBundle = Bundle()
            // planId is "Year" at this point, because defaultToYearPlan ran before this method.
            payBundle.putString("Source", "VideoLR_W_GP_" + planId)
            payBundle.putString("Type", "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT))
            AnalyticsTracker.event(showActivity, "Guidance_Subscribe_Show", payBundle)
        }

    }

    /**
     * The order matters: the default plan must be set before any click or price handler reads
     * currentIndex, and the observer must exist before querySub runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultToYearPlan()
        setupClickListeners()
        observePrices()
    }

    /**
     * Each card click updates the selection state and the activated highlight together. The
     * purchase button then reads currentIndex to decide what to buy.
     */
    private fun setupClickListeners(){
        // 周订阅按钮点击
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            // Plan 1 is the week card. The same values for currentIndex and planId are used by
            // startPurchase and logPurchaseEvents.
            selectPlan(1)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }

        // 年订阅按钮点击
        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            selectPlan(2)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }

        // 购买按钮点击
        ClickUtils.applySingleDebouncing(binding.sub) {
            // startPurchase only launches a coroutine and returns, so the click event below fires
            // before billing starts. Both read the same currentIndex.
            startPurchase()
            // 根据选中的方案埋点
            if (currentIndex == 1) {
                // Any index other than 1 is reported as a year click, matching how startPurchase
                // picks pendingSubModel.
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe1_click_week") }
            } else {
                activity?.let { AnalyticsTracker.eventAf(it, "subscribe1_click_year") }
            }
        }

        // 服务条款与隐私政策
        if (context != null) {
            // The links are attached only if a context exists when the handlers are set up.
            binding.termsOfUse.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.studio.example/ai-rizz-app-terms-of-service.html",
                    getString(AiTextStringIds.terms_of_use)
                )
            }
            binding.privacyPolicy.setOnClickListener {
                WebLinks.openLink(
                    context,
                    "https://www.studio.example/ai-rizz-app-privacy-policy.html",
                    getString(AiTextStringIds.privacy_policy)
                )
            }
        }

    }

    /**
     * 启动购买流程
     */
    private fun startPurchase() {
        // The activity is captured once. All billing callbacks below use this same reference.
        val activity = activity ?: return

        // The whole purchase setup, including the analytics call, runs on Dispatchers.Default.
        lifecycleScope.launch(Dispatchers.Default) {
            // 获取当前选中方案的订阅信息
            val selectedModel = if (currentIndex == 1) subModel else pendingSubModel
            // A null model turns into the string "null" here. That string is then used as the SKU
            // id in the request, the log and the reports.
            val currentSkuId = selectedModel?.id.toString()
            val model_price = selectedModel?.price ?: ""
            val model_currency = selectedModel?.currency ?: ""

            // 埋点：点击付款
            val payBundle = Bundle()
            payBundle.putString("Source", "VideoLR_W_GP_" + planId)
            payBundle.putString("Type", "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT))
            AnalyticsTracker.event(activity, "Guidance_Subscribe_Clkpay", payBundle)

            BillingLogger.append("launch InApp Billing $currentSkuId")
            // When no model is loaded, the product group and SKU fall back to the group values
            // from SkuIds, and the offer id becomes empty.
            val request = PurchaseRequest(
                selectedModel?.goods ?: SkuIds.getSubscriptGroup(activity),
                currentSkuId,
                selectedModel?.offerId ?: "",
                selectedModel?.sku ?: SkuIds.getSubscriptGroupId(activity)
            )

            BillingManager.getService().purchase(
                activity,
                request,
                object : BillingListener {
                    override fun onStart() {
                        // 可添加loading效果
                    }

                    // A successful purchase is reported, logged and tracked, then MainActivity is
                    // opened, the first guide is marked shown, and the host activity finishes.
                    override fun onSuccess(orderList: List<OrderInfo>) {
                        subscribeVM?.report(activity, orderList, currentSkuId, model_price, model_currency)
                        BillingLogger.append("InApp Billing success")

                        // 付费成功埋点
                        logPurchaseEvents(selectedModel, activity)

                        showToast(AiTextStringIds.payment_successfully)
                        // 返回主页
                        activity?.let {
                            val intent = Intent(it, MainActivity::class.java)
                            startActivity(intent)
                            DataHelper.markFirstGuideShown(it)
                            activity.finish()
                        }
                    }

                    // An already-owned subscription is reported like a success, but the activity
                    // only finishes with RESULT_OK. It does not open MainActivity or mark the
                    // guide shown.
                    override fun onOwned(orderList: List<OrderInfo>) {
                        subscribeVM?.report(activity, orderList, currentSkuId, model_price, model_currency)
                        BillingLogger.append("InApp Billing owned")
                        // 如果已经是订阅用户了，则直接结束当前Activity即可
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finish()
                    }

                    // Failure shows a toast and sends the generic event. The per-plan event fires
                    // only when the selected id matches the year or week product.
                    override fun onFailure(message: String?) {
                        showToast(AiTextStringIds.payment_failed)
                        BillingLogger.append("InApp Billing failure: $message")
                        // 支付失败埋点
                        AnalyticsTracker.sendEvent(activity, currentSkuId, model_price, model_currency)
                        val payBundle = Bundle()
                        when (selectedModel?.id) {
                            SkuIds.getYearProductId() -> {
                                payBundle.putString("Source", "Guidance")
                                AnalyticsTracker.event(activity, "Subscribe_Failure_Year_Original", payBundle)
                            }
                            SkuIds.getWeekProductId() -> {
                                payBundle.putString("Source", "Guidance")
                                AnalyticsTracker.event(activity, "Subscribe_Failure_Week_Original", payBundle)
                            }
                        }
                    }

                    // Cancellation shows no toast, and otherwise sends the same events as failure,
                    // with cancel names.
                    override fun onCancel() {
                        BillingLogger.append("InApp Billing cancel")
                        // 支付取消埋点
                        AnalyticsTracker.sendEvent(activity, currentSkuId, model_price, model_currency)
                        val payBundle = Bundle()
                        when (selectedModel?.id) {
                            SkuIds.getYearProductId() -> {
                                payBundle.putString("Source", "Guidance")
                                AnalyticsTracker.event(activity, "Subscribe_Cancel_Year_Original", payBundle)
                            }
                            SkuIds.getWeekProductId() -> {
                                payBundle.putString("Source", "Guidance")
                                AnalyticsTracker.event(activity, "Subscribe_Cancel_Week_Original", payBundle)
                            }
                        }
                    }

                    // A disconnect only logs and sends the generic event, with no toast and no
                    // per-plan event.
                    override fun onDisconnected() {
                        BillingLogger.append("InApp Billing disconnect")
                        // 支付中断埋点
                        AnalyticsTracker.sendEvent(activity, currentSkuId, model_price, model_currency)
                    }
                }
            )
        }

    }

    // plan: 1 周订阅，2 年订阅
    private fun selectPlan(plan: Int) {
        // Any plan other than 1 becomes "Year", so currentIndex and planId always agree on week
        // versus year.
        currentIndex = plan
        planId = if (plan == 1) "Week" else "Year"
    }

    /**
     * This sets the year card as the initial selection and highlight, before any click can change
     * them.
     */
    private fun defaultToYearPlan() {
        // 启动后默认选中年订阅
        selectPlan(2)
        // The loading dismissal runs in a coroutine on the fragment's lifecycle scope, and the
        // delay that follows runs after it.
        lifecycleScope.launch {
            dismissLoading()
            delay(2000)
        }
        binding.weekLayout.isActivated = false
        binding.yearLayout.isActivated = true
    }

    /**
     * 付费成功埋点（根据选中的方案区分）
     */
    private fun logPurchaseEvents(selectedModel: SubModel?, activity: FragmentActivity) {
        val payBundle = Bundle()

        // Plan-specific events are chosen by the product id, not by currentIndex. A model matching
        // neither id skips them, and the shared events below still fire.
        when (selectedModel?.id) {
            SkuIds.getYearProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_year")
                payBundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", payBundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Year_99onBoard", "")
            }
            SkuIds.getWeekProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_week")
                payBundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", payBundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Week_99onBoard", "")
            }
        }

        AnalyticsTracker.event(activity, "G3_Payment", "")
        val guideBundle = Bundle()
        guideBundle.putString("Source", "VideoLR_W_GP_" + planId)
        guideBundle.putString("Type", "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT))
        AnalyticsTracker.event(activity, "Guidance_Subscribe_Paid", guideBundle)
        // The three bundles below carry the same three payParams values, each sent under a
        // different event name.
        val payParams = SubBaseFragment.buildPayParams(selectedModel?.id.toString(), selectedModel?.offerId)

        val paymentBundle = Bundle()
        paymentBundle.putString("payValue", payParams["payValue"])
        paymentBundle.putString("payType", payParams["payType"])
        paymentBundle.putString("payOff", payParams["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment", paymentBundle)

        val payplanBundle = Bundle()
        payplanBundle.putString("payValue", payParams["payValue"])
        payplanBundle.putString("payType", payParams["payType"])
        payplanBundle.putString("payOff", payParams["payOff"])
        AnalyticsTracker.event(activity, "G2_Payplan", payplanBundle)

        val onBoardBundle = Bundle()
        onBoardBundle.putString("payValue", payParams["payValue"])
        onBoardBundle.putString("payType", payParams["payType"])
        onBoardBundle.putString("payOff", payParams["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment_NFunc_99onBoard", onBoardBundle)

        TaskLauncher.reset()
    }

    /**
     * The coroutine runs on the fragment's lifecycle scope, so it is cancelled if the fragment is
     * destroyed first. The guide is marked shown before MainActivity starts and the host finishes.
     */
    private fun navigateToMain() {
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.let {
                DataHelper.markFirstGuideShown(it)
                startActivity(Intent(it, MainActivity::class.java))
                it.finish()
            }
        }
    }
}
