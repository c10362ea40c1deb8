/*
 * Connects to the Play install-referrer service once per call. When setup answers OK, it hands the
 * listener an AttributionData built from the referrer details; other answers and thrown errors
 * become onMessage texts. The connection is ended after the setup answer is handled.
 */
package unnamed

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Reads the app's install referrer from the Play Store (the served install-referrer library) and
 * hands it to the listener, or the reason why it could not be read.
 */
object ReferrerFetcher {
    fun fetchReferrer(context: Context, listener: EventListener) {
        // A new client for each call; none is kept between calls.
        val client = InstallReferrerClient.newBuilder(context).build()
        try {
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    try {
                        // Only OK reads the details; any other response code is reported by its
                        // number.
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            val details = client.installReferrer
                            listener.onEvent(
                                AttributionData(
                                    details.installReferrer,
                                    details.referrerClickTimestampSeconds,
                                    details.installBeginTimestampSeconds,
                                    details.googlePlayInstantParam
                                )
                            )
                        } else {
                            listener.onMessage("install referrer response $responseCode")
                        }
                    } catch (e: Exception) {
                        // Exception.message can be null, and it is passed on as it is.
                        listener.onMessage(e.message)
                    } finally {
                        // Ends the connection on every branch, after a success, another code or an
                        // error.
                        client.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                    // A disconnect is only reported; the connection is not ended here.
                    listener.onMessage("install referrer service disconnected")
                }
            })
        } catch (e: Exception) {
            // Catches failures thrown by startConnection itself, before any callback.
            listener.onMessage(e.message)
        }
    }
}
