/*
 * Sends analytics events to Firebase Analytics and appends each sent event to a local log. Every
 * helper builds a Bundle and passes it to logEvent. logEvent runs on CoroutineScopes.main, which
 * is Dispatchers.Default rather than the UI thread, and drops events that have an empty name or a
 * null context. trackAttribution also refills the shared attributionParams map before it logs an
 * app-open event.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

object AnalyticsLogger {
    @JvmField
    val attributionParams = mutableMapOf<String, String>()

    fun logEvent(context: Context?, event: String, values: Bundle) {
        CoroutineScope(CoroutineScopes.main).launch {
            if (!(event.isEmpty() || context == null)) {
                // Firebase gets a fresh Bundle holding a shallow copy of the entries in values,
                // not the caller's own object.
                val bundle = Bundle()
                bundle.putAll(values)
                FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
                LogWriter.append("$event $values")
            }
        }
    }

    fun logItemEvent(context: Context?, event: String, value: String, sub: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value)
        bundle.putString("SUBSCRIBE_STATUS", sub)
        bundle.putString("PRODUCT", "BRIGHTAPP")
        AnalyticsLogger.logEvent(context, event, bundle)
    }

    fun logSubscriptionEvent(context: Context?, event: String, values: Bundle, sub: String) {
        // No copy is made, so the caller's bundle itself gains the SUBSCRIBE_STATUS and PRODUCT
        // entries.
        val bundle = values
        bundle.putString("SUBSCRIBE_STATUS", sub)
        bundle.putString("PRODUCT", "BRIGHTAPP")
        AnalyticsLogger.logEvent(context, event, bundle)
    }

    fun trackAttribution(context: Context, attribution: AttributionData?) {
        attributionParams.clear()
        // A null or empty source falls back to "google-play". The !! cannot throw, because the
        // else branch runs only when source is non-empty.
        val source: String =
            (if (attribution?.source.isNullOrEmpty()) "google-play" else attribution?.source)!!
        attributionParams["source"] = source
        val medium: String =
            (if (attribution?.medium.isNullOrEmpty()) "organic" else attribution?.medium)!!
        attributionParams["medium"] = medium
        // Unlike source and medium, these keys fall back to an empty string only on null, so empty
        // values pass through unchanged.
        attributionParams["term"] = (attribution?.term ?: "")
        attributionParams["content"] = (attribution?.content ?: "")
        attributionParams["campaign"] = (attribution?.campaign ?: "")
        attributionParams["location"] = Locale.getDefault().country

        AnalyticsLogger.logEvent(context, FirebaseAnalytics.Event.APP_OPEN, Bundle())
    }

    fun logRemoveFromCart(context: Context, itemId: String?, price: String?, currency: String?) {
        try {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency ?: "")
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, price?.toDouble() ?: 0.0)
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId ?: "")
            AnalyticsLogger.logEvent(context, FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
