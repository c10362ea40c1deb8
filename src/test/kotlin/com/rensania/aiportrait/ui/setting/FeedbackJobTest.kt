/*
 * Drives the feedback screen through its fields and submit button, using one fresh screen per
 * submission. A valid address with enough text must finish the screen and show the thanks toast.
 * An address without an at sign, or content below the minimum length, must keep the screen open
 * with the matching refusal toast.
 */
package com.rensania.aiportrait.ui.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.latestToast
import testsupport.settle

/** The feedback job: the help center's feedback screen sends what the user wrote to the support service. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {

    /** Fills the feedback screen, presses submit and waits up to [millis] for the screen to close. */
    private fun submit(email: String, content: String, millis: Long): FeedbackActivity {
        // setup takes the activity through create, start and resume, so its views are ready to be
        // filled.
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.feedback_email_et)!!.setText(email)
        screen.findViewById<EditText>(R.id.feedback_content_et)!!.setText(content)
        screen.findViewById<View>(R.id.feedback_submit_btn)!!.performClick()
        // The wait ends early once the screen is finishing. For refused input it runs the full
        // time, which is why those calls pass a short limit.
        settle(millis) { screen.isFinishing }
        return screen
    }

    @Test
    fun feedbackIsSentAndTheScreenThanksAndCloses() {
        val screen = submit("user@example.com", "The portrait came out blurry.", 20000)
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.thanks_for_your_feedback), latestToast())
    }

    @Test
    fun aWrongEmailOrAShortTextIsRefused() {
        val wrongEmail = submit("user at example", "The portrait came out blurry.", 1000)
        assertFalse(wrongEmail.isFinishing)
        assertEquals(wrongEmail.getString(R.string.please_enter_the_correct_email_address_thank_you), latestToast())
        // "Blurry." has 7 characters, fewer than the 10 the refusal names, while the accepted text
        // has 29.
        val short = submit("user@example.com", "Blurry.", 1000)
        assertFalse(short.isFinishing)
        assertEquals(short.getString(R.string.feedback_content_cannot_be_less_than_10_characters), latestToast())
    }
}
