/*
 * Offers a weekly and a yearly subscription on a guidance screen, loads their prices from the
 * activity-scoped SubscribeVM and starts a store purchase when a plan card is tapped.
 * onViewCreated runs initView, setListeners and bindData in that order. bindData's observer fills
 * weekModel and yearModel by matching product ids against SkuIds. A tap calls setPlan and then
 * launchPurchase, which builds a Goods request from the chosen model and hands the store a
 * PurchaseCallback. That callback later reads source and viewModel back from this fragment. If the
 * weekly price is missing when a list arrives, the user is sent on to MainActivity.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubGoodsBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.viewmodel.sub.SubscribeVM
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AbTestConfig
import unnamed.AppPrefs
import unnamed.CoroutineScopes
import unnamed.Event as EventTracker
import unnamed.PurchaseRequest as Goods
import unnamed.LogWriter
import unnamed.SkuIds
import unnamed.StoreHolder
import unnamed.WebLinks
import com.blankj.utilcode.util.ClickUtils

class GuideSubGoodsFragment: BaseFragmentVBind<FragmentSubGoodsBinding>() {



    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity and with PurchaseCallback; it is null if the fragment is not attached at first
     * access, and lazy keeps that null afterwards.
     */
    val viewModel: SubscribeVM? by lazy {
        val activity = activity
        if (activity != null) ViewModelProvider(activity)[SubscribeVM::class.java] else null
    }

    /**
     * Both are set only by bindData's observer and stay null until an entry with a matching id
     * arrives.
     */
    private var weekModel: SubModel? = null
    private var yearModel: SubModel? = null

    /** WEEK:1 YEAR:2  */
    private var selectedPlan = 1
    var source: String? = null

    /**
     * Any value other than 1 is labelled "Year"; source becomes part of the "Source" analytics
     * string here and in PurchaseCallback.
     */
    fun setPlan(plan: Int) {
        selectedPlan = plan
        if (selectedPlan == 1) {
            source = "Week"
        } else {
            source = "Year"
        }
    }



    private fun launchPurchase() {
        val activity = getHostActivity() ?: return

        lifecycleScope.launch(CoroutineScopes.main) {
            // If the chosen plan has not loaded yet, subModel is null: planId becomes the text
            // "null", price and currency are empty, and product id and sku fall back to SkuIds
            // values.
            val subModel = if (selectedPlan == 1) weekModel else yearModel

            val planId: String = subModel?.id.toString()
            val planPrice: String = subModel?.price ?: ""
            val currency: String = subModel?.currency ?: ""

            val bundle = Bundle()
            bundle.putString("Source", "VideoLR_W_GP_$source")
            bundle.putString(
                "Type",
                "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase()
            )
            EventTracker.event(
                activity,
                "Guidance_Subscribe_Clkpay",
                bundle
            )

            LogWriter.append("launch InApp Billing $planId")
            /*日志数据结束*/
            val googleProductId: String = subModel?.goods ?: SkuIds.getSubscriptGroup(activity)
            val offerId: String = subModel?.offerId ?: ""
            val sku: String = subModel?.sku ?: SkuIds.getSubscriptGroupId(activity)

            val goods = Goods(googleProductId, planId, offerId, sku)


            // The callback captures planId, price, currency and the model now, so store results
            // are reported against the plan chosen at this moment.
            StoreHolder.getCache().launchBilling(
                activity,
                goods,
                PurchaseCallback(
                    this@GuideSubGoodsFragment,
                    activity,
                    planId,
                    planPrice,
                    currency,
                    subModel
                )
            )
        }
    }


    private fun initView() {
        setPlan(1)
        lifecycleScope.launch {
            dismissLoading()
            delay(2000)
        }

        // The weekly card starts activated, matching setPlan(1) above.
        binding.weekLayout.isActivated = true
        binding.yearLayout.isActivated = false
    }

    private fun bindData() {

        val activity = getHostActivity() ?: return
        // Tied to viewLifecycleOwner, so it stops when the view is destroyed; entries with other
        // ids are ignored, and a plan missing from a later list keeps its earlier model.
        viewModel?.subModels?.observe(viewLifecycleOwner) { optional ->
            dismissLoading()

            optional?.forEach {
                val id = it.id
                if (id == SkuIds.getWeekProductId()) {
                    weekModel = it
                } else if (id == SkuIds.getYearProductId()) {
                    yearModel = it
                }

            }

            // An empty or missing weekly price leaves the guide for the main screen and logs a
            // price failure, but the rest of this block still runs.
            val hasPrice = !weekModel?.price.isNullOrEmpty()
            if (!hasPrice) {
                gotoMain()
                EventTracker.event(activity,"Subscribe_Failure_Price", "")
            }


            // For example, price "4.99" and currency "USD" show as "4.99 USD"; before the weekly
            // model loads, both parts print as "null".
            binding.incRecommendSub.subPrice.text = "${weekModel?.price} ${weekModel?.currency}"
            try {
                val price = yearModel?.price?.toDouble()
                val priceWeek = weekModel?.price?.toDouble()

                if (price != null) {
                    val oneWeekPrice = price / 52
                    val format = DecimalFormat("0.00").format(oneWeekPrice)

                    if (priceWeek != null) {
                        val discount = (priceWeek - oneWeekPrice) / priceWeek
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.incSubGoods.subPrice.text = "${yearModel?.price} ${weekModel?.currency}"
        }

        // Card labels are set once, before any price has arrived.
        binding.incRecommendSub.subType.text = getString(R.string.weekly)
        binding.incRecommendSub.subPriceTitle.text = getString(R.string.week)

        binding.incSubGoods.subType.text = getString(R.string.yearly)
        binding.incSubGoods.subPriceTitle.text = getString(R.string.year)

        // The query starts after the observer is attached, and its results arrive through
        // subModels.
        viewModel?.querySub(activity)

        // source is "Week" here because initView already called setPlan(1).
        getHostActivity()?.also {
            val bundle = Bundle()
            bundle.putString("Source", "VideoLR_W_GP_$source")
            bundle.putString(
                "Type",
                "Guidance_Test_" + AbTestConfig.getBootGuidanceType().uppercase()
            )
            EventTracker.event(
                it,
                "Guidance_Subscribe_Show",
                bundle
            )
        }
    }




    private fun setListeners() {
        // Debouncing ignores rapid repeat taps, so one tap starts one purchase flow; setPlan must
        // come before launchPurchase because the launched coroutine reads selectedPlan.
        ClickUtils.applySingleDebouncing(binding.incRecommendSub.contentLayout) {
            setPlan(1)
            launchPurchase()

            binding.weekLayout.isActivated = true
            binding.yearLayout.isActivated = false

            getHostActivity()?.also {
                EventTracker.eventAf(it, "subscribe1_click_week")
            }
        }

        ClickUtils.applySingleDebouncing(binding.incSubGoods.contentLayout) {
            setPlan(2)
            launchPurchase()

            binding.weekLayout.isActivated = false
            binding.yearLayout.isActivated = true
            getHostActivity()?.also {
                EventTracker.eventAf(it, "subscribe1_click_year")
            }
        }
        binding.termsOfUse.setOnClickListener { openTermsOfUse(it) }
        binding.privacyPolicy.setOnClickListener { openPrivacyPolicy(it) }

    }

    /**
     * initView must run before bindData so source is set before the show event reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setListeners()
        bindData()
    }




    /**
     * Calls AppPrefs.disableFirstGuide, opens MainActivity and finishes the host activity, so this
     * guide screen leaves the back stack.
     */
    private fun gotoMain() {
        lifecycleScope.launch(CoroutineScopes.scope) {
            val activity = getHostActivity() ?: return@launch
            AppPrefs.disableFirstGuide(activity)
            startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

    }


    /**
     * Opens the fixed terms page through WebLinks, using the localized title.
     */
    private fun openTermsOfUse(view: View) {
        val title = getString(R.string.terms_of_use)
        WebLinks.openLink(
            context,
            "https://www.legal-pages.example/app-terms-of-service.html",
            title
        )
    }

    private fun openPrivacyPolicy(view: View) {
        val title = getString(R.string.privacy_policy)
        WebLinks.openLink(
            context,
            "https://www.legal-pages.example/app-privacy-policy.html",
            title
        )
    }


}
