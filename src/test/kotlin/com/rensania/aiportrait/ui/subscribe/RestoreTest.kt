/*
 * Opens the subscription offer and taps its visible restore text, expecting the no-subscriptions
 * toast when nothing has been bought.
 */
package com.rensania.aiportrait.ui.subscribe

import android.view.ViewGroup
import android.widget.TextView
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import testsupport.descendants
import testsupport.latestToast
import testsupport.settle

/** Restore on the subscription offer asks Play Billing, which no store backs here, for the user's purchases. */
@RunWith(RobolectricTestRunner::class)
class RestoreTest {

    @Test
    fun restoreWithNothingBoughtSaysNoSubscriptionsFound() {
        val app = RuntimeEnvironment.getApplication()
        val offer = AppLauncher().launchActivity(".ui.subscribe.SubscribeActivity")!!
        // Only a shown view counts, so a hidden view with the same text cannot make single fail.
        val restore = (offer.window.decorView as ViewGroup).descendants().filterIsInstance<TextView>()
            .single { it.isShown && it.text == app.getString(R.string.restore) }
        restore.performClick()
        // The wait is for this exact text, so a different toast shown first does not end it early.
        settle { latestToast() == app.getString(R.string.no_subscriptions_found) }
        assertEquals(app.getString(R.string.no_subscriptions_found), latestToast())
    }
}
