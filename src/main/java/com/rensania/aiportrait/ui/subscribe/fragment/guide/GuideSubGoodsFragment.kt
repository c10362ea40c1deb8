/*
 * Runs a guide-screen subscription offer with a weekly and a yearly plan. onViewCreated selects
 * the weekly plan, wires the plan cards and the buy button, then observes the view model's product
 * list and starts the product query. Arriving products fill subModel (weekly) and pendingSubModel
 * (yearly), and these drive the price and coin labels. currentIndex and planId hold the chosen
 * plan and are read by startPurchase and the analytics bundles. A purchase goes to the billing
 * service with a PurchaseCallback, which calls back into trackPurchaseSuccess and
 * subscribeViewModel; a missing weekly price or a completed purchase opens MainActivity and
 * finishes the host.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubGoodsBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.fragment.sub.SubBaseFragment
import com.rensania.aiportrait.viewmodel.sub.SubscribeVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AbTestConfig
import unnamed.WebLinks
import unnamed.LogWriter as Logger
import unnamed.SkuIds as ProductIds
import unnamed.PurchaseRequest as PurchaseParams
import unnamed.BillingManager as ServiceProvider
import unnamed.TaskLauncher
import com.blankj.utilcode.util.ClickUtils
import java.text.DecimalFormat
import java.util.Locale

class GuideSubGoodsFragment : SubBaseFragment<FragmentSubGoodsBinding>() {


    /**
     * The order matters: the default plan is set before the buy button is wired, and
     * observeProducts attaches its observer before it starts the product query.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDefaultSelection()
        setupClickListeners()
        observeProducts()

    }

    /**
     * 选择套餐计划
     */
    private fun selectPlan(plan: Int) {
        // currentIndex 1 means weekly; startPurchase and the click analytics test only for 1, so
        // any other value, here 2, means yearly.
        currentIndex = plan
        planId = if (plan == 1) "Week" else "Year"
    }

    /**
     * 设置默认选择
     */
    private fun setupDefaultSelection() {
        selectPlan(1) // 默认选择周计划
        // 设置按钮标签
        lifecycleScope.launch {
            dismissLoading()
            delay(2000)
        }
        // 设置按钮激活状态
        binding.weekLayout.isActivated = true
        binding.yearLayout.isActivated = false
    }

    /**
     * 观察商品信息变化
     */
    private fun observeProducts() {
        // Without a host activity, none of the observer, the query and the show event is set up.
        val activity = activity ?: return

        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed;
        // each emission re-runs the whole block.
        subscribeVM?.subModels?.observe(viewLifecycleOwner) { orders ->
            dismissLoading()

            // Null orders skip the loop and keep the models already loaded; with none loaded, the
            // empty-price branch below navigates away.
            orders?.forEach { model ->
                when (model.id) {
                    // Matching is by product id: entries with any other id are ignored, and a
                    // later entry with the same id replaces an earlier one.
                    ProductIds.getWeekProductId() -> subModel = model
                    ProductIds.getYearProductId() -> pendingSubModel = model
                }
            }

            // 只在价格列表更新后，根据选中的 model 更新显示
            val selected = subModel

            // A non-empty weekly price counts as a successful load; a null weekly model or an
            // empty price takes the else branch.
            if (!selected?.price.isNullOrEmpty()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // The daily credit is read off the main thread. A missing key gives 0, so
                    // perCoins is null only when the view model or its detail map is null.
                    val perCoins: Int? = pointsBuyViewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
                    if (perCoins != null && context != null) {
                        withContext(Dispatchers.Main) {
                            // For example, 10 credits a day gives 70 on the weekly card and 3650
                            // on the yearly card.
                            val weekCoins = (perCoins * 7)
                            val yearCoins = (perCoins * 365)
                            binding.incRecommendSub.subPriceTitle.text = getString(AiTextStringIds.how_many_gold_coins_in_total, weekCoins.toString())
                            binding.incSubGoods.subPriceTitle.text = getString(AiTextStringIds.how_many_gold_coins_in_total, yearCoins.toString())
                        }
                    }
                }

            } else {
                // The price labels below are still written after this call, because navigation
                // runs in a launched coroutine.
                navigateToMain()
                AnalyticsTracker.event(activity, "Subscribe_Failure_Price", "")
            }

            // With no weekly model this shows "null null".
            binding.incRecommendSub.subPrice.text = "${subModel?.price} ${subModel?.currency}"


            try {
                val price = pendingSubModel?.price?.toDouble()
                val selectedPrice = subModel?.price?.toDouble()

                price?.let {
                    val saveAmount = (it / 52)
                    DecimalFormat("0.00").format(saveAmount)
                }

            } catch (e: Exception) {
                // 处理异常
                e.printStackTrace()
            }

            binding.incSubGoods.subPrice.text = "${pendingSubModel?.price} ${subModel?.currency}"

        }


        // The plan type labels are fixed, so they are set once here rather than on each emission.
        if (context != null) {
            binding.incRecommendSub.subType.text = getString(AiTextStringIds.weekly)
            binding.incSubGoods.subType.text = getString(AiTextStringIds.yearly)
        }

        // 查询商品信息（放在观察之后）
        subscribeVM?.querySub(activity)

        activity?.let {
            val bundle = Bundle()
            // The Source value carries the plan selected at this moment, which is "Week" on first
            // show.
            bundle.putString("Source", "VideoLR_W_GP_" + planId)
            // The guidance type is upper-cased with the root locale, so the Type value does not
            // change with the device language.
            val currentLanguage = AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT);
            bundle.putString("Type", "Guidance_Test_" + currentLanguage)
            AnalyticsTracker.event(it, "Guidance_Subscribe_Show", bundle);
        }
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners() {


        // 周套餐点击
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            // Single debouncing ignores quick repeat taps; the weekly card selects plan 1 and
            // moves the activated state to the week layout.
            selectPlan(1)
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
        }

        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            selectPlan(2)
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
        }

        // 订阅按钮点击
        ClickUtils.applySingleDebouncing(binding.sub) {
            // startPurchase only launches a coroutine and returns, so the click event below is
            // logged at once, not after the billing result.
            startPurchase()
            if (currentIndex==1){
                activity?.let {
                    AnalyticsTracker.eventAf(it, "subscribe1_click_week");
                }
            }else{
                activity?.let {
                    AnalyticsTracker.eventAf(it, "subscribe1_click_year");
                }
            }
        }

        // 条款和隐私点击
        if (context != null) {
            // Both links open through WebLinks, with the page title taken from string resources.
            binding.termsOfUse.setOnClickListener {
                onTermsOfUseClick(it)
            }

            binding.privacyPolicy.setOnClickListener {
                onPrivacyPolicyClick(it)
            }
        }
    }

    /**
     * 条款使用点击
     */
    private fun onTermsOfUseClick(view: View?) {
        WebLinks.openLink(context,"https://www.vendor-site.example/app-terms-of-service.html", getString(AiTextStringIds.terms_of_use))
    }

    /**
     * 隐私政策点击
     */
    private fun onPrivacyPolicyClick(view: View?) {
        WebLinks.openLink(context,"https://www.vendor-site.example/app-privacy-policy.html", getString(AiTextStringIds.privacy_policy))
    }

    /**
     * 开始购买
     */
    private fun startPurchase() {
        // A live host activity is needed because the billing flow and the callback are bound to
        // it.
        val activity = activity ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            // Index 1 picks the weekly model and any other value the yearly one. If that model has
            // not arrived it is null, so productId becomes the text "null" and price and currency
            // are empty.
            val model = if (currentIndex == 1) subModel else pendingSubModel

            val productId = model?.id.toString()
            val price = model?.price ?: ""
            val currency = model?.currency ?: ""

            // 记录统计事件
            val bundle = Bundle()
            // This bundle is built the same way as the show event in observeProducts, with planId
            // read at tap time.
            bundle.putString("Source", "VideoLR_W_GP_" + planId)
            val currentLanguage = AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT);
            bundle.putString("Type", "Guidance_Test_" + currentLanguage)
            AnalyticsTracker.event(activity, "Guidance_Subscribe_Clkpay", bundle);

            // The request then uses the model's goods and sku, or the subscription group values
            // when the model or those fields are null, and passes the id as the base plan.
            Logger.append("launch InApp Billing $productId")


            // 启动购买流程
            ServiceProvider.getService()
                .purchase(
                    activity,
                    PurchaseParams(
                        productId = model?.goods ?: ProductIds.getSubscriptGroup(activity),
                        basePlanId = productId,
                        offerId = model?.offerId ?: "",
                        sku = model?.sku ?: ProductIds.getSubscriptGroupId(activity)
                    ),
                    PurchaseCallback(this@GuideSubGoodsFragment, activity, productId, price, currency, model)
                )
        }
    }

    /**
     * 购买成功统计
     */
    internal fun trackPurchaseSuccess(model: SubModel?, activity: FragmentActivity) {
        // This runs from PurchaseCallback.onSuccess with the model captured at launch. The
        // plan-specific events fire only when its id matches the weekly or yearly product, while
        // the events after the when fire for every success.
        val bundle = Bundle()
        when (model?.id) {
            ProductIds.getYearProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_year")
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Year_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Year", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Year_99onBoard", "")
            }

            ProductIds.getWeekProductId() -> {
                AnalyticsTracker.eventAf(activity, "subscribe1_success_week")
                bundle.putString("Source", "Guidance")
                AnalyticsTracker.event(activity, "Subscribe_Success_Week_Original", bundle)
                AnalyticsTracker.event(activity, "G2_Payplan_Week", "")
                AnalyticsTracker.event(activity, "G2_Payplan_Week_99onBoard", "")
            }
        }
        AnalyticsTracker.event(activity, "G3_Payment", "")

        val paidBundle = Bundle()
        paidBundle.putString("Source", "VideoLR_W_GP_" + planId)
        val currentLanguage = AbTestConfig.getBootGuidanceType().uppercase(Locale.ROOT)
        paidBundle.putString("Type", "Guidance_Test_" + currentLanguage)
        AnalyticsTracker.event(activity, "Guidance_Subscribe_Paid", paidBundle)

        // payValue, payType and payOff come from the shared builder, keyed by product id and
        // offer; the same three values go into three separately named events.
        val payInfo = SubBaseFragment.buildPayParams(model?.id.toString(), model?.offerId)

        val paymentBundle = Bundle()
        paymentBundle.putString("payValue", payInfo["payValue"])
        paymentBundle.putString("payType", payInfo["payType"])
        paymentBundle.putString("payOff", payInfo["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment", paymentBundle)

        val payplanBundle = Bundle()
        payplanBundle.putString("payValue", payInfo["payValue"])
        payplanBundle.putString("payType", payInfo["payType"])
        payplanBundle.putString("payOff", payInfo["payOff"])
        AnalyticsTracker.event(activity, "G2_Payplan", payplanBundle)

        val onBoardBundle = Bundle()
        onBoardBundle.putString("payValue", payInfo["payValue"])
        onBoardBundle.putString("payType", payInfo["payType"])
        onBoardBundle.putString("payOff", payInfo["payOff"])
        AnalyticsTracker.event(activity, "G2_Payment_NFunc_99onBoard", onBoardBundle)

        // The reset is the last step, after every success event has been sent.
        TaskLauncher.reset()
    }

    // 供 PurchaseCallback 访问受保护的 subscribeVM
    internal fun subscribeViewModel(): SubscribeVM? = subscribeVM

    /**
     * 导航到主界面
     */
    private fun navigateToMain() {
        // The launch is tied to the fragment's lifecycleScope, so it is dropped if the fragment is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            // Nothing happens when the fragment is detached.
            activity?.let { activity ->
                DataHelper.markFirstGuideShown(activity)

                // 启动MainActivity
                val intent = Intent(activity, MainActivity::class.java)
                startActivity(intent)
                // Finishing the host removes the guide screen from the back stack after
                // MainActivity starts.
                activity.finish()
            }
        }
    }
}
