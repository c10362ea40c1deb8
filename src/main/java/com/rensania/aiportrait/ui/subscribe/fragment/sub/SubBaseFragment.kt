/*
 * Holds the shared state and helpers for the subscription-screen fragments. Subclasses get the
 * selected plan fields, and view models scoped to the host activity, so fragments of one activity
 * share the same instances. They also get values read from the activity's launch intent. The
 * companion builds a string map with a plan's type, discounted price and remaining percentage.
 * Callers can use it without an instance.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.rensania.aiportrait.model.subBean.SubModel
import com.rensania.aiportrait.ui.subscribe.viewModel.SubscribeViewModel
import com.rensania.aiportrait.viewmodel.sub.SubscribeVM
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import com.rensania.base.component.BaseFragmentVB
import java.text.DecimalFormat
import unnamed.PayPlanConfig
import unnamed.SkuIds

open class SubBaseFragment<T : ViewBinding> : BaseFragmentVB<T>() {
    var subModel: SubModel? = null
    var pendingSubModel: SubModel? = null
    var planId: String? = null
    /**
     * Starts at -1, which is outside any valid list index.
     */
    var currentIndex = -1
    /**
     * Lazy keeps whatever the first read returns, null included, so the first access must happen
     * after the fragment is attached to an activity. This applies to each activity-scoped property
     * below.
     */
    val subscribeVM by lazy {
        activity?.let { ViewModelProvider(it) }?.get(SubscribeVM::class.java)
    }

    val subscribeViewModel by lazy {
        activity?.let { ViewModelProvider(it) }?.get(SubscribeViewModel::class.java)
    }
    val pointsBuyViewModel by lazy {
        activity?.let { ViewModelProvider(it) }?.get(PointsBuyViewModel::class.java)
    }
    val functionType by lazy {
        // Reads -1 when the extra is absent and null when there is no activity. The string extras
        // below fall back to an empty string instead.
        activity?.intent?.getIntExtra("Function", -1)
    }
    val template by lazy {
        activity?.intent?.getStringExtra("Template") ?: ""
    }
    val payPoint by lazy {
        activity?.intent?.getStringExtra("payPoint") ?: ""
    }
    val notFunSource by lazy {
        activity?.intent?.getStringExtra("notFunSource") ?: ""
    }
    var flagEnabled = true


    companion object {

        /**
         * Only the week and year product ids are priced; a discount id that is null or empty means
         * full price with payOff "100".
         */
        fun buildPayParams(
            planId: String, discountId: String?
        ): HashMap<String, String> {
            val hashMap = hashMapOf<String, String>()

            when (planId) {
                SkuIds.getWeekProductId() -> {
                    hashMap.put("payType", "Week")
                    if (discountId?.isNotEmpty() == true) {
                        // If discountPercent returns 20, amount is 80, so 80 × 0.01 × 4.99 =
                        // 3.992, which is formatted as "3.99" with payOff "80".
                        val amount = (100 - PayPlanConfig.discountPercent(discountId!!))
                        val value =
                            DecimalFormat("0.00").format(
                                (amount * 0.01 * 4.99).toFloat()
                            )
                        hashMap.put("payValue", value)
                        hashMap.put("payOff", "$amount")
                    } else {
                        hashMap.put("payValue", "4.99")
                        hashMap.put("payOff", "100")
                    }
                }

                ((SkuIds.getYearProductId())) -> {
                    hashMap.put("payType", "Year")
                    if (discountId?.isNotEmpty() == true) {
                        // With a 20 percent discount, dError is 80 and 80 × 0.01 × 39.99 = 31.992,
                        // which gives payValue "31.99".
                        val dError = 100 - PayPlanConfig.discountPercent(discountId!!)
                        val amount = (dError * 0.01 * 39.99).toFloat()
                        val value =
                            DecimalFormat("0.00").format(
                                amount
                            )
                        hashMap.put("payOff", "$dError")
                        hashMap.put("payValue", value)
                    } else {
                        hashMap.put("payOff", "100")
                        hashMap.put("payValue", "39.99")
                    }

                }
            }
            // An unmatched planId reaches this point with an empty map, so every key is filled
            // with the literal text "null" and all three keys are always present.
            if (!hashMap.containsKey("payValue")) hashMap.put("payValue", "null")
            if (!hashMap.containsKey("payType")) hashMap.put("payType", "null")
            if (!hashMap.containsKey("payOff")) hashMap.put("payOff", "null")
            return hashMap
        }
    }
}
