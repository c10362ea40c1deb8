/*
 * The discount percent is read from PayPlanConfig on each composition and goes into both texts. A
 * tap on the yearly row starts buyYearly in the page's coroutine scope. buyYearly builds one
 * PurchaseRequest from SkuIds and the yearly discount offer id and hands it to the billing service
 * with a listener. The listener, not the call, decides the outcome: success and owned both go
 * through bought, which reports the orders to SubscribeVM and closes the page. Failure and
 * disconnection only show a toast.
 */
package com.rensania.aiportrait.ui.discount

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.viewmodel.sub.SubscribeVM
import com.rensania.pay.model.OrderInfo
import kotlinx.coroutines.launch
import unnamed.BillingListener
import unnamed.BillingManager
import unnamed.PayPlanConfig
import unnamed.PurchaseRequest
import unnamed.SkuIds
import unnamed.findActivity

/**
 * The discount offer: the yearly plan at its discount (PayPlanConfig's offer), bought through the
 * app's billing service as the subscribe screen's retention offer buys it. A purchase, or a plan
 * already owned, is reported and closes the offer; a failed, cancelled or unconnected one leaves it
 * open.
 */
@Composable
fun DiscountPage() {
    // The non-null assertion throws if the page is composed outside an activity; buyYearly needs
    // this activity both to purchase and to close.
    val activity = LocalContext.current.findActivity()!!
    val scope = rememberCoroutineScope()
    // For example, a percent of 50 becomes "50%", which is filled into both the headline and the
    // subline.
    val off = "${PayPlanConfig.discountPercent(PayPlanConfig.yearDiscountOfferId())}%"
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.white_close_icon),
            stringResource(R.string.close),
            Modifier.align(Alignment.End).clickable { activity.finish() }
        )
        Text(stringResource(R.string._xx_off, off), color = Color.White, fontSize = 32.sp)
        Text(stringResource(R.string.pay_now_and_enjoy_xx_off, off), color = Color.White)
        // clickable comes before padding, so the 16 dp inside the pink border is part of the tap
        // target.
        Text(
            stringResource(R.string.yearly),
            color = Color.White,
            modifier = Modifier.fillMaxWidth().border(2.dp, Color(0xFFFF4081))
                .clickable { scope.launch { buyYearly(activity) } }.padding(16.dp)
        )
    }
}

/**
 * Whatever the outcome, it arrives through the listener's callbacks rather than as a return value.
 */
private suspend fun buyYearly(activity: BaseActivityVBind<*>) {
    // The same yearly discount offer id that gives the shown percent, combined with the yearly
    // product and SKU ids from SkuIds.
    val offer = PurchaseRequest(
        SkuIds.getSubscriptGroup(activity), SkuIds.getYearProductId(),
        PayPlanConfig.yearDiscountOfferId(), SkuIds.getYearSkuId(activity)
    )
    BillingManager.getService().purchase(activity, offer, object : BillingListener {
        override fun onStart() = Unit
        override fun onSuccess(orderList: List<OrderInfo>) = bought(orderList)
        // A plan already owned is handled like a new purchase: it is reported and the offer
        // closes.
        override fun onOwned(orderList: List<OrderInfo>) = bought(orderList)
        override fun onFailure(message: String?) = ToastUtils.showShort(R.string.payment_failed)
        override fun onDisconnected() = ToastUtils.showShort(R.string.google_service_failure_text)
        // A cancel shows no message and leaves the offer open for another try.
        override fun onCancel() = Unit

        private fun bought(orderList: List<OrderInfo>) {
            // SubscribeVM is scoped to the activity; report receives the orders and the yearly
            // product id, with both remaining arguments empty.
            ViewModelProvider(activity)[SubscribeVM::class.java]
                .report(activity, orderList, SkuIds.getYearProductId(), "", "")
            // The page closes only after the report call returns.
            activity.finish()
        }
    })
}
