/*
 * Routes app analytics events to AnalyticsLogger and AppsFlyerTracker, tagging item and
 * subscription events with a subscription flag. Apart from sendEvent, each entry point launches a
 * new coroutine on CoroutineScopes.main, so the caller returns immediately and the logging runs
 * afterwards. start fetches install referrer data, logs its fields, forwards it to attribution
 * tracking, and then initializes AppsFlyer.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object Event {

    /**
     * Maps ParamUtils.isSubscribe() to "Y" or "N", the flag that is passed along with item and
     * subscription events.
     */
    private suspend fun getSubStatus(): String {
        return if (ParamUtils.isSubscribe()) "Y" else "N"
    }

    /**
     * Runs synchronously, unlike the other entry points, and forwards straight to
     * logRemoveFromCart.
     */
    fun sendEvent(context: Context, name: String?, param1Name: String?, param1Value: String?) {
        AnalyticsLogger.logRemoveFromCart(context, name, param1Name, param1Value)
    }

    fun event(context: Context?, event: String, value: String) {
        CoroutineScope(CoroutineScopes.main).launch {
            val subStatus = getSubStatus()
            AnalyticsLogger.logItemEvent(context, event, value, subStatus)
        }
    }

    fun start(context: Context) {
        CoroutineScope(CoroutineScopes.main).launch {
            ReferrerFetcher.fetchReferrer(context, object : EventListener {
                override fun onMessage(msg: String?) {
                    LogWriter.append("attribution referrer failure : $msg")
                    // Attribution is still tracked on failure, with null data.
                    AnalyticsLogger.trackAttribution(context, null)
                }

                override fun onEvent(referrer: AttributionData) {
                    val url = referrer.url
                    val clickTime = referrer.clickTime
                    val installTime = referrer.installTime
                    val instant = referrer.instant

                    LogWriter.append("attribution referrer url : $url")
                    LogWriter.append("attribution referrer clickTime : $clickTime")
                    LogWriter.append("attribution referrer installTime : $installTime")
                    LogWriter.append("attribution referrer instant : $instant")

                    AnalyticsLogger.trackAttribution(context, referrer)
                }
            })

            // Called once fetchReferrer returns, regardless of which callback fires.
            AppsFlyerTracker.initAppsFlyer(context, false)
        }
    }

    fun event(context: Context, event: String, bundle: Bundle) {
        CoroutineScope(CoroutineScopes.main).launch {
            // The copy is taken before the suspending call, so top-level changes the caller makes
            // to the original afterwards do not reach the log.
            val copyBundle = Bundle(bundle)
            val subStatus = getSubStatus()
            AnalyticsLogger.logSubscriptionEvent(context, event, copyBundle, subStatus)
        }
    }

    fun eventAf(context: Context, event: String) {
        CoroutineScope(CoroutineScopes.main).launch {
            AppsFlyerTracker.logSimpleEvent(context, event)
        }
    }

    fun eventAfFirst(context: Context, event: String) {
        CoroutineScope(CoroutineScopes.main).launch {
            // A stored flag keyed by the event name makes this a one-time send. The flag is
            // cleared before logging, so later calls with the same name do nothing until it is set
            // again.
            if (AppPrefs.getKeyedBoolean(context, event)) {
                AppPrefs.disableKeyed(context, event)
                AppsFlyerTracker.logSimpleEvent(context, event)
            }
        }
    }
}
