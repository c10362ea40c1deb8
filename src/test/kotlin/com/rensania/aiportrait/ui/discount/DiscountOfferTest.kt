package com.rensania.aiportrait.ui.discount

import com.rensania.aiportrait.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import testsupport.latestToast
import testsupport.settle
import testsupport.tapText
import unnamed.ParamUtils

/** The discount offer buys through the app's billing code; with nothing paid the user stays unpaid and the offer open. */
@RunWith(RobolectricTestRunner::class)
class DiscountOfferTest {

    @Test
    fun choosingThePlanWhileNothingIsPaidLeavesTheOfferOpen() {
        val app = RuntimeEnvironment.getApplication()
        val offer = AppLauncher().launchActivity(".ui.discount.DiscountActivity")!!
        offer.window.decorView.tapText(app.getString(R.string.yearly))
        // Play Billing, which no store backs here, refuses the connection.
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.google_service_failure_text), latestToast())
        assertFalse(offer.isFinishing)
        assertFalse(runBlocking { ParamUtils.isSubscribe() })
    }
}
