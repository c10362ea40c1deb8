package unnamed

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports to Firebase, through AnalyticsLogger, the credits a feature's job spends and the
 * purchases made from a feature's paywall, and shows the error for a server code that a feature's
 * screen has no state of its own for. featureType is a FeatureType ordinal.
 */
object TaskLauncher {
    /**
     * Feature and plan (true for weekly) of the subscription that launch recorded, until
     * reportPurchase reports it or reset drops it.
     */
    private var pending: Pair<Int?, Boolean>? = null

    /**
     * Logs a spend_virtual_currency event: the feature as item name and the credits as value. The
     * entrance, where a feature has several, goes along as "Entrance".
     */
    fun reportConsumption(featureType: Int, credit: Int, entrance: String? = null) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, featureType.toString())
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "credit")
        bundle.putLong(FirebaseAnalytics.Param.VALUE, credit.toLong())
        entrance?.let { bundle.putString("Entrance", it) }
        AnalyticsLogger.logEvent(Utils.getApp(), FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle)
    }

    /**
     * Records that a subscription was bought from the feature's paywall, ahead of reportPurchase.
     */
    fun launch(featureType: Int?, isWeek: Boolean) {
        pending = Pair(featureType, isWeek)
    }

    /**
     * Logs G2_Payment_Func with the pay values from params, the feature and the pay point. When
     * launch recorded this feature, its plan goes along as "Plan" (Week or Year); the record is
     * then dropped.
     */
    fun reportPurchase(featureType: Int?, params: Map<String, Any?>, payPoint: String) {
        val bundle = Bundle()
        bundle.putString("payValue", params["payValue"]?.toString())
        bundle.putString("payType", params["payType"]?.toString())
        bundle.putString("payOff", params["payOff"]?.toString())
        bundle.putString("Function", featureType.toString())
        bundle.putString("payPoint", payPoint)
        pending?.takeIf { it.first == featureType }?.let {
            bundle.putString("Plan", if (it.second) "Week" else "Year")
        }
        pending = null
        AnalyticsLogger.logEvent(Utils.getApp(), "G2_Payment_Func", bundle)
    }

    /**
     * Logs a purchase event for a credits bonus bought at price from source. A price that is not a
     * number is logged as 0.
     */
    fun reportPurchase(source: String?, price: String) {
        val bundle = Bundle()
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price.toDoubleOrNull() ?: 0.0)
        bundle.putString("Source", source ?: "")
        AnalyticsLogger.logEvent(Utils.getApp(), FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    /**
     * Drops what launch recorded; a purchase not tied to a feature reports nothing here.
     */
    fun reset() {
        pending = null
    }

    /**
     * Shows the generic error text for the code as a toast, from any thread, and logs Server_Error
     * with the feature and the code.
     */
    fun showError(context: Context, code: Int, featureType: Int?) {
        ToastUtils.showShort(ApiResultHelper.getErrorMessage(code, context))
        val bundle = Bundle()
        bundle.putString("Function", featureType.toString())
        bundle.putString("item_name", code.toString())
        AnalyticsLogger.logEvent(context, "Server_Error", bundle)
    }
}
