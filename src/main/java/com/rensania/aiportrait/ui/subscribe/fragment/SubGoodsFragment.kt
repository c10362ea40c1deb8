/*
 * Shows a weekly and a yearly subscription offer, fills in their prices from the activity-scoped
 * SubscribeVM, and starts a store billing flow when either offer is tapped. onViewCreated first
 * marks weekly as selected, then wires taps, then loadPrices registers an observer on subModels
 * and calls querySub. The observer keeps the week and year models by product id. A tap records the
 * plan with setSelectedPlan before startPurchase reads it. Each billing result is reported, logged
 * and tracked, and a success or an already-owned result finishes the host activity with RESULT_OK.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubGoodsBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.viewmodel.sub.SubscribeVM
import com.rensania.pay.model.OrderInfo
import java.text.DecimalFormat
import kotlinx.coroutines.launch
import unnamed.AppSettings
import unnamed.CoroutineScopes
import unnamed.Event as EventTracker
import unnamed.PurchaseRequest as Goods
import unnamed.WebLinks
import unnamed.LogWriter
import unnamed.OrderCallback
import unnamed.SkuIds
import unnamed.StoreHolder
import com.blankj.utilcode.util.ClickUtils

class SubGoodsFragment : BaseFragmentVBind<FragmentSubGoodsBinding>() {

    private var weekModel: SubModel? = null
    private var yearModel: SubModel? = null
    /**
     * Any value other than 1 picks the yearly model in startPurchase and the "Year" period in
     * setSelectedPlan.
     */
    private var selectedPlan = 1 // 1 = weekly, 2 = yearly
    /**
     * Feeds every "Source" tracking value, e.g. "Week" gives "VideoLR_W_GP_Week". showWeekSelected
     * sets it before any event is sent.
     */
    private var selectedPeriod: String? = null

    /**
     * Scoped to the host activity, so sibling fragments of that activity see the same instance.
     * The lazy keeps its first result, so a first read while detached caches null for later reads.
     */
    private val subscribeVmLazy = lazy {
        activity?.let { ViewModelProvider(it)[SubscribeVM::class.java] }
    }

    private val subscribeVm: SubscribeVM? get() = subscribeVmLazy.value

    /**
     * showWeekSelected must run before loadPrices, so the show event sent there carries "Week"
     * rather than a null period.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showWeekSelected()
        bindPlanClicks()
        loadPrices()
    }

    private fun showWeekSelected() {
        setSelectedPlan(1)
        binding.weekLayout.isActivated = true
        binding.yearLayout.isActivated = false
    }

    private fun bindPlanClicks() {
        // Debouncing drops rapid repeat taps, so one tap starts one billing flow. The plan is set
        // before startPurchase because the launched coroutine reads selectedPlan.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            setSelectedPlan(1)
            startPurchase()
            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false
            // If the fragment has no host activity, only this tracking call is skipped; the
            // purchase was already requested above.
            getHostActivity()?.let { EventTracker.eventAf(it, "subscribe2_click_week") }
        }

        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            setSelectedPlan(2)
            startPurchase()
            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
            getHostActivity()?.let { EventTracker.eventAf(it, "subscribe2_click_year") }
        }

        binding.termsOfUse.setOnClickListener { openTermsOfUse() }
        binding.privacyPolicy.setOnClickListener { openPrivacyPolicy() }
    }

    /**
     * For example, setSelectedPlan(2) stores 2 and the period "Year".
     */
    private fun setSelectedPlan(plan: Int) {
        selectedPlan = plan
        selectedPeriod = if (plan == 1) "Week" else "Year"
    }

    private fun loadPrices() {
        // With no host activity, nothing below runs: no observer, no labels, no query and no show
        // event.
        getHostActivity()?.let { context ->
            subscribeVm?.subModels?.observe(viewLifecycleOwner) { models ->
                models?.forEach { model ->
                    when (model.id) {
                        // Models with other ids are ignored. A later emission overwrites a match,
                        // and a model absent from a new list keeps its earlier value.
                        SkuIds.getWeekProductId() -> weekModel = model
                        SkuIds.getYearProductId() -> yearModel = model
                    }
                }

                val weeklyModel = weekModel
                // True when the weekly model is missing, its price is null, or its price is empty.
                // The label below is still updated after the toast.
                if (weeklyModel?.price?.isNullOrEmpty() != false) {
                    showToast(R.string.google_service_failure_text)
                    EventTracker.event(context, "Subscribe_Failure_Price", "")
                }

                binding.incRecommendSub.subPrice.text = "${weeklyModel?.price} ${weeklyModel?.currency}"

                try {
                    val yearlyPrice = yearModel?.price?.toDouble()
                    val weeklyPrice = weeklyModel?.price?.toDouble()
                    if (yearlyPrice != null) {
                        val df = DecimalFormat("0.00")
                        df.format(yearlyPrice / 52)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                binding.incSubGoods.subPrice.text = "${yearModel?.price} ${yearModel?.currency}"
            }

            // These plan titles are set once, outside the observer, so they do not change when
            // prices arrive.
            binding.incRecommendSub.subType.setText(getString(R.string.weekly))
            binding.incRecommendSub.subPriceTitle.setText(getString(R.string.week))
            binding.incSubGoods.subType.setText(getString(R.string.yearly))
            binding.incSubGoods.subPriceTitle.setText(getString(R.string.year))

            // The query starts after the observer is registered, so the models it posts to
            // subModels reach the block above.
            subscribeVm?.querySub(context)

            getHostActivity()?.let {
                val bundle = Bundle()
                bundle.putString("Source", "VideoLR_W_GP_$selectedPeriod")
                EventTracker.event(it, "Default_Subscribe_Show", bundle)
            }
        }
    }

    /**
     * Opens a fixed page titled with the localized terms string; openPrivacyPolicy below does the
     * same for the privacy page.
     */
    private fun openTermsOfUse() {
        val sub = getString(R.string.terms_of_use)
        WebLinks.openLink(context, "https://www.vendor.example/terms-of-service.html", sub)
    }

    private fun openPrivacyPolicy() {
        val sub = getString(R.string.privacy_policy)
        WebLinks.openLink(context, "https://www.vendor.example/privacy-policy.html", sub)
    }

    private fun startPurchase() {
        // When detached there is no activity to bill from, so the tap does nothing further.
        val context: FragmentActivity = getHostActivity() ?: return

        lifecycleScope.launch(CoroutineScopes.main) {
            // The model is read once when the coroutine runs, and every callback below uses this
            // captured model, id, price and currency.
            val model = if (selectedPlan == 1) weekModel else yearModel
            val skuId = "${model?.id}"
            // Missing values become empty strings for the tracking and report calls.
            val price = model?.price ?: ""
            val currency = model?.currency ?: ""
            val bundle = Bundle()

            bundle.putString("Source", "VideoLR_W_GP_$selectedPeriod")
            EventTracker.event(context, "Default_Subscribe_Clkpay", bundle)

            // The template extras are tracked only when the holder has them.
            val templateBundle = AppSettings.materialHolder.extras
            if (templateBundle != null) {
                EventTracker.event(context, "Portrait_Tem_SubscribeClk", templateBundle)
            }

            LogWriter.append("launch InApp Billing $skuId")

            // When no model has loaded, the product group and group id fall back to the values
            // from SkuIds for this context.
            val goods = Goods(
                model?.goods ?: SkuIds.getSubscriptGroup(context),
                skuId,
                model?.offerId ?: "",
                model?.sku ?: SkuIds.getSubscriptGroupId(context)
            )

            StoreHolder.getCache().launchBilling(context, goods, object : OrderCallback {
                // This callback is handled as a lost billing connection: it shows the failure
                // toast, logs a disconnect and sends the price event.
                override fun onStart() {
                    showToast(R.string.google_service_failure_text)
                    LogWriter.append("InApp Billing disconnect")
                    EventTracker.sendEvent(context, skuId, price, currency)
                }

                // Per-plan success events fire only when the model id matches the week or year
                // product. The paid and template events below fire in every case.
                override fun onSuccess(orderList: List<OrderInfo>) {
                    subscribeVm?.report(context, orderList, skuId, price, currency)
                    LogWriter.append("InApp Billing success")

                    val successBundle = Bundle()
                    when (model?.id) {
                        SkuIds.getYearProductId() -> {
                            EventTracker.eventAf(context, "subscribe2_success_year")
                            successBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Success_Year_Original", successBundle)
                        }
                        SkuIds.getWeekProductId() -> {
                            EventTracker.eventAf(context, "subscribe2_success_week")
                            successBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Success_Week_Original", successBundle)
                        }
                    }

                    val paidBundle = Bundle()
                    paidBundle.putString("Source", "VideoLR_W_GP_$selectedPeriod")
                    EventTracker.event(context, "Default_Subscribe_Paid", paidBundle)

                    val templateBundle = AppSettings.materialHolder.extras
                    if (templateBundle != null) {
                        EventTracker.event(context, "Portrait_Tem_Subscribed", templateBundle)
                    }

                    showToast(R.string.payment_successfully)

                    val intent = Intent()
                    // RESULT_OK tells the caller that the subscription went through before the
                    // host activity closes.
                    context.setResult(Activity.RESULT_OK, intent)
                    context.finish()
                }

                // The product is already owned. Orders are reported and the activity closes with
                // RESULT_OK, as on success, but without the success events or toast.
                override fun onRefresh(orderList: List<OrderInfo>) {
                    subscribeVm?.report(context, orderList, skuId, price, currency)

                    LogWriter.append("InApp Billing owned")
                    val intent = Intent()
                    context.setResult(Activity.RESULT_OK, intent)
                    context.finish()
                }

                // On an error the screen stays open, so the user can tap a plan again.
                override fun onError(error: String?) {
                    showToast(R.string.payment_failed)
                    LogWriter.append("InApp Billing failure: $error")
                    EventTracker.sendEvent(context, skuId, price, currency)

                    val failureBundle = Bundle()
                    when (model?.id) {
                        SkuIds.getYearProductId() -> {
                            failureBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Failure_Year_Original", failureBundle)
                        }
                        SkuIds.getWeekProductId() -> {
                            failureBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Failure_Week_Original", failureBundle)
                        }
                    }
                }

                // A cancel shows no toast and leaves the screen open; only the log and tracking
                // events are sent.
                override fun onCancel() {
                    LogWriter.append("InApp Billing cancel")
                    EventTracker.sendEvent(context, skuId, price, currency)

                    val cancelBundle = Bundle()
                    when (model?.id) {
                        SkuIds.getYearProductId() -> {
                            cancelBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Cancel_Year_Original", cancelBundle)
                        }
                        SkuIds.getWeekProductId() -> {
                            cancelBundle.putString("Source", AppSettings.materialHolder.author)
                            EventTracker.event(context, "Subscribe_Cancel_Week_Original", cancelBundle)
                        }
                    }
                }
            })
        }
    }
}
