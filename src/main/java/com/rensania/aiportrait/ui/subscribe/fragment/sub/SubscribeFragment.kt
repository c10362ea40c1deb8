/*
 * Builds the subscription screen: it places a cupboard fragment and a goods fragment picked by an
 * A/B config value, logs an exposure event for the AI hug feature, and watches the shared view
 * model's cancelCount to offer a discounted yearly plan in a dialog. Each emission starts a
 * coroutine that passes several gates, queries prices for a plain and a discount purchase request,
 * and fills the dialog from them. The dialog's subscribe button hands the discount request to
 * startSubscribeFlow, whose success path reports the orders, calls startPayment and finishes the
 * activity. The popupShown and popupDismissed flags on the view model carry the dialog state
 * between emissions.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.DialogRetentionDiscountBinding
import com.rensania.aiportrait.databinding.FragmentSubscribeBinding
import com.rensania.aiportrait.ui.subscribe.fragment.ViewPageCupboardFragment
import com.rensania.base.dialog.BaseDialog
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.rensania.pay.model.OrderInfo
import unnamed.AbTestDefaults
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.AppSettings
import unnamed.BillingListener
import unnamed.PayPlanConfig
import unnamed.Event as EventTracker
import unnamed.FeatureType
import unnamed.FragmentHelper as FragmentUtils
import unnamed.LogHelper
import unnamed.PurchaseRequest as PayInfo
import unnamed.RemoteConfig
import unnamed.BillingManager as SubscribeServiceProvider
import unnamed.TaskLauncher
import com.blankj.utilcode.util.ScreenUtils as WindowUtils
import com.blankj.utilcode.util.ClickUtils
import unnamed.SkuIds

class SubscribeFragment : SubBaseFragment<FragmentSubscribeBinding>() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Children are replaced into their containers on every view creation, so a recreated view
        // gets fresh instances instead of stacking new ones on top.
        initChildFragments()
        trackAiHugExposure()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // registering again in the next onViewCreated does not add a second observer.
        observeSubscribeData()
    }

    private fun initChildFragments() {
        FragmentUtils.replaceFragment(childFragmentManager, ViewPageCupboardFragment(), binding.cupboardContainer.id)
        // AB 测试
        val abTest = DataHelper.getConfigString(AIPortraitAPP.instance!!, "abtest") ?: AbTestDefaults.abTestDefault()
        // A null config value falls back to AbTestDefaults. There is no else branch, so any value
        // outside "a" to "e" leaves subContainer without a goods fragment; for example, "c" puts
        // in SubGoodsThreeFragment.
        when (abTest) {
            "a" -> FragmentUtils.replaceFragment(childFragmentManager, SubGoodsFragment(), binding.subContainer.id )
            "b" -> FragmentUtils.replaceFragment(childFragmentManager, SubGoodsTwoFragment(), binding.subContainer.id )
            "c" -> FragmentUtils.replaceFragment(childFragmentManager, SubGoodsThreeFragment(), binding.subContainer.id )
            "d" -> FragmentUtils.replaceFragment(childFragmentManager, SubGoodsFourFragment(), binding.subContainer.id )
            "e" -> FragmentUtils.replaceFragment(childFragmentManager, SubGoodsFiveFragment(), binding.subContainer.id )
        }
    }

    private fun trackAiHugExposure() {
        val selectedIndex = functionType
        // functionType is an Int compared with the enum ordinal, so only the AI hug index logs the
        // event.
        if (selectedIndex != FeatureType.AI_HUG.ordinal) return
        EventTracker.event(AIPortraitAPP.instance!!, "AIHug_Tem_Subscribe_show", "")
    }

    private fun observeSubscribeData() {
        subscribeViewModel?.cancelCount?.observe(
            viewLifecycleOwner,
            Observer {
                // The Source value is read from the subtitle once per emission and shared by the
                // show and subscribe-click events. startSubscribeFlow builds its own bundle from
                // the author instead.
                val nowBundle = Bundle().apply {
                    putString("Source", AppSettings.materialHolder.subtitle)
                }
                // Runs on the main dispatcher, so the view and dialog work below stays on the main
                // thread. Each gate leaves the coroutine early with return@launch.
                lifecycleScope.launch(Dispatchers.Main) {
                    val showDiscount = RemoteConfig.isDiscountEnabled()
                    // debug trace, the message is built but not printed
                    LogHelper.tagOf(this)
                    StringBuilder()
                        .append("initViewModel: \u8fdc\u7a0b\u914d\u7f6e\u662f\u5426\u663e\u793a\u6298\u6263\u5f39\u7a97 ")
                        .append(showDiscount)
                    if (!showDiscount) return@launch
                    // skip when the popup was already shown
                    val popupShown = subscribeViewModel?.popupShown?.value == true
                    if (popupShown) return@launch
                    val activity = context ?: return@launch
                    val currentPrice = SkuIds.getSubscriptGroup(activity)
                    val currency = SkuIds.getYearProductId()
                    val discountPrice = PayPlanConfig.yearDiscountOfferId()
                    val renewPrice = SkuIds.getYearSkuId(activity)

                    // The two requests share every argument except the third, which is empty for
                    // pay and yearDiscountOfferId for discount. Only discount is later passed to
                    // the purchase.
                    val pay = PayInfo(currentPrice, currency, "", renewPrice)
                    val discount = PayInfo(currentPrice, currency, discountPrice, renewPrice)
                    val renewPrices = SubscribeServiceProvider.getService().fetchSubscriptionInfo(activity, pay)
                    // The discount result is indexed at 0 and 1 below, so it must hold at least
                    // two entries.
                    val discountPrices = SubscribeServiceProvider.getService().queryOrderIds(activity, discount)
                    renewPrices.toList()
                    discountPrices.toList()
                    LogHelper.tagOf(this)
                    StringBuilder().append("initViewModel: ")
                        .append(renewPrices.joinToString(" ")).append(" -> ")
                        .append(discountPrices.joinToString(" "))
                    // When the service reports false for the discount request, no dialog is shown.
                    // The "Discount" tag is written only after this check passes.
                    val priceArrayAvailable = SubscribeServiceProvider.getService().isSubscribed(discount)
                    if (!priceArrayAvailable) return@launch
                    DataHelper.setTagValue(activity, "Discount")
                    // Index 1 is parsed as a float and divided by 52 to give a weekly figure. For
                    // example, "52.00" gives 1.0 and "39.99" gives about 0.769. A null entry stops
                    // here, and a non-numeric string makes toFloat throw.
                    val originalPrice = discountPrices[1]?.toFloat()?.div(52) ?: return@launch
                    // Locale.US keeps a dot as the decimal separator, so 0.769 formats as "0.77"
                    // on every device locale.
                    val convertedPrice = String.format(Locale.US, "%.2f", originalPrice)
                    val activity1 = this@SubscribeFragment.activity ?: return@launch
                    // getString needs the fragment to be attached, so the coroutine stops if the
                    // fragment was detached while prices were being fetched.
                    if (!isAdded) return@launch
                    val dialogBinding = DialogRetentionDiscountBinding.inflate(LayoutInflater.from(activity1))
                    dialogBinding.offer.text = getString(
                        AiTextStringIds._xx_off,
                        "50%"
                    )
                    dialogBinding.offerDescribe.text =  getString(
                        AiTextStringIds.pay_now_and_enjoy_xx_off,
                        "50%"
                    )
                    // Weekly convertedPrice & Yearly priceDiscount
                    dialogBinding.offerPrice.text = getString(
                        AiTextStringIds.xx_weekly_xx_yearly,
                        discountPrices[0] + " " + convertedPrice, discountPrices.joinToString(" ")
                    )
                    dialogBinding.offerPriceDescribe.text = getString(
                        AiTextStringIds.automatically_renew_at_xx_year,
                        renewPrices.joinToString(" ")
                    )
                    // Scales from 95% to 100% around the view's center every 500 ms. With REVERSE
                    // and INFINITE this pulses until the close handler cancels it.
                    val animationSet = ScaleAnimation(
                        0.95f, 1.0f, 0.95f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    ).apply {
                        duration = 500
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                    }
                    dialogBinding.subBtnBg.animation = animationSet
                    animationSet.start()

                    // The dialog is sized to the full screen width and height.
                    val dialog =
                        BaseDialog.Builder(activity1)
                        .setWidth(WindowUtils.getScreenWidth())
                        .setHeight(WindowUtils.getScreenHeight())
                        .setContentView(dialogBinding.root)
                        .build()
                    EventTracker.event(activity1, "Popup_YearOFF_Show", nowBundle)
                    // The returned instance is kept for the close handler; a null result means
                    // close skips the dismiss.
                    val dialogInstance = dialog.show()
                    // popupDismissed stays true while the dialog is up and goes back to false on
                    // close. Both values are posted, so observers see them only after this
                    // coroutine step finishes.
                    subscribeViewModel?.popupDismissed?.postValue(true)
                    subscribeViewModel?.popupShown?.postValue(true)
                    // Debouncing ignores repeated taps that come within the debounce window.
                    ClickUtils.applySingleDebouncing(dialogBinding.close) {
                        dialogInstance?.dismiss()
                        subscribeViewModel?.popupDismissed?.postValue(false)
                        animationSet.cancel()
                        EventTracker.event(activity1, "Popup_YearOFF_Close", "")
                    }
                    // Subscribing does not dismiss the dialog; a successful or owned purchase
                    // finishes the activity instead.
                    ClickUtils.applySingleDebouncing(dialogBinding.getSubscribe) {
                        EventTracker.event(activity1, "Popup_YearOFF_SubscribeClk", nowBundle)
                        EventTracker.eventAf(activity1, "Popup_YearOFF_Clk")
                        startSubscribeFlow(activity1, discount, currency, discountPrices)
                    }
                }
            }
        )
    }

    /**
     * Logs the plan and payment events with three values from buildPayParams. It then either
     * launches the task for the current feature or resets TaskLauncher. It returns at once when
     * the fragment has no activity.
     */
    fun startPayment(payValue: String, orderID: String) {
        val activity = this.activity ?: return
        EventTracker.event(activity, "G2_Payplan_Year", "")
        val params = buildPayParams(payValue, orderID)
        EventTracker.event(AIPortraitAPP.instance!!, "G2_Payplan", Bundle().apply {
            // Each value is cast to String?, so a missing key yields null in the bundle.
            putString("payValue", params["payValue"] as String?)
            putString("payType", params["payType"] as String?)
            putString("payOff", params["payOff"] as String?)
        })
        EventTracker.event(AIPortraitAPP.instance!!, "G3_Payment", "")
        EventTracker.event(AIPortraitAPP.instance!!, "G2_Payment", Bundle().apply {
            putString("payValue", params["payValue"] as String?)
            putString("payType", params["payType"] as String?)
            putString("payOff", params["payOff"] as String?)
        })
        // Payment is launched only for a feature that FeatureType.isValid accepts. Any other index logs
        // the not-function events and resets TaskLauncher instead.
        if (FeatureType.isValid(functionType)) {
            TaskLauncher.launch(functionType, false)
            TaskLauncher.reportPurchase(functionType, params, payPoint)
        } else {
            EventTracker.event(activity, "G2_Payment_NFunc", "")
            EventTracker.event(activity, notFunSource, "")
            TaskLauncher.reset()
        }
    }

    /**
     * priceArray is expected to be the discount result, holding two entries. A null entry turns
     * into the text "null" through toString.
     */
    fun startSubscribeFlow(activity: FragmentActivity, pay: PayInfo,
                           currency: String, priceArray: Array<out String?>) {
        val nowBundle =  Bundle().apply {
            putString("Source", AppSettings.materialHolder.author)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Only onOwned and onSuccess act, and both report the orders and finish the activity.
            // Cancel, failure and disconnect are no-ops, so the dialog stays open for another try.
            SubscribeServiceProvider.getService().purchase(activity, pay, object : BillingListener {
                override fun onStart() = Unit
                override fun onOwned(orderList: List<OrderInfo>) {
                    // The owned path reports and finishes without logging any popup or payment
                    // events.
                    subscribeVM?.report(activity, orderList, currency, priceArray[1].toString(), priceArray[0].toString())
                    activity.finish()
                }
                override fun onSuccess(orderList: List<OrderInfo>) {
                    subscribeVM?.report(activity, orderList, currency, priceArray[1].toString(), priceArray[0].toString())
                    EventTracker.event(activity, "Popup_YearOFF_Subscribed", nowBundle)
                    EventTracker.eventAf(activity, "Popup_YearOFF_Success")
                    // Called before finish so that this.activity is still non-null inside
                    // startPayment. currency is passed as payValue and the request's offerId as
                    // orderID.
                    this@SubscribeFragment.startPayment(currency, pay.offerId)
                    activity.finish()
                }
                override fun onDisconnected() = Unit
                override fun onCancel() = Unit
                override fun onFailure(message: String?) = Unit
            })
        }
    }

}
