package com.rensania.aiportrait.ui.share

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import testsupport.clickText
import testsupport.descendants
import testsupport.settle
import unnamed.AppPrefs
import java.io.File

/** A result shared from the result screen through the share page's chooser: when the user picks an app, the chooser tells the app's receiver, which records the share (AppPrefs' flag). */
@RunWith(RobolectricTestRunner::class)
class ShareReceiverTest {

    @Test
    fun theChoosersAnswerReachesTheShareReceiver() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.filesDir, "result.png")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 160, 90)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        AppPrefs.setFlag(false)
        val launcher = AppLauncher()
        val result = launcher.launchActivity(".ui.result.ComposeSaveActivity", mapOf(".MEDIA_PATH" to picture.path))!!
        result.clickText(app.getString(R.string.share_with_friends))
        val share = launcher.follow() as ShareActivity
        val media = ViewModelProvider(share)[ShareViewModel::class.java].shareResult
        settle { media.value?.status == ShareViewModel.ShareState.Status.SUCCESS }
        val more = (share.window.decorView as ViewGroup).descendants().filterIsInstance<TextView>()
            .first { it.text == app.getString(R.string.share_more_text) }
        (more.parent as View).performClick()

        var chooser: Intent? = null
        settle { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The host's chooser tells the app which app the user picked.
        @Suppress("DEPRECATION")
        val picked = chooser!!.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!
        picked.sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Share")), null, null)
        settle { AppPrefs.getFlag() }
        assertTrue(AppPrefs.getFlag())
    }
}
