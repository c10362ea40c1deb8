package com.rensania.aiportrait.ui.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensania.aiportrait.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import testsupport.descendants
import testsupport.openWork
import testsupport.settle
import unnamed.AppPrefs
import unnamed.TikTokShare
import java.io.File

/**
 * Sharing a work: its result screen's share button opens the share page, which hands the work's picture on
 * to the chooser; the chooser's word of the app picked reaches the app's share receiver.
 */
@RunWith(RobolectricTestRunner::class)
class ShareJobTest {
    @Test
    fun theSharePagePreviewsTheWorkAndMoreSendsItsPictureToTheChooserWhichTellsTheReceiver() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = AppLauncher()
        val work = Color.rgb(40, 160, 90)
        openWork(launcher, work).findViewById<View>(R.id.share_icon)!!.performClick()
        val share = launcher.follow()
        assertEquals(ShareActivity::class.java, share.javaClass)

        // The preview shows the work's picture.
        val preview = share.findViewById<PAGView>(R.id.pagView)!!
        settle { preview.drawable is BitmapDrawable }
        assertEquals(work, (preview.drawable as BitmapDrawable).bitmap.getPixel(32, 32))

        // "More" hands a send intent with the picture to the system's chooser.
        share.findViewById<ViewGroup>(R.id.shareMethodList)!!.descendants().filterIsInstance<TextView>()
            .single { it.text == app.getString(R.string.share_more_text) }.let { (it.parent as View).performClick() }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // A content Uri that the chosen app may read, not a plain file Uri.
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", stream.scheme)
        assertArrayEquals(File(app.filesDir, "work.png").readBytes(), app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })

        // The chooser tells the app's receiver when the user picks an app, and it records the share.
        AppPrefs.setFlag(false)
        chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender::class.java)!!.sendIntent(
            app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Share")), null, null
        )
        settle { AppPrefs.getFlag() }
        assertTrue(AppPrefs.getFlag())
    }

    @Test
    fun tikTokSharesCarryTheHashtagsGiven() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.zhiliaoapp.musically" })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val work = File(app.filesDir, "work.mp4").apply { writeBytes(byteArrayOf(0)) }.path
        TikTokShare.shareImage(activity, work, "", listOf("#MyPortrait")) {}
        assertEquals("#MyPortrait", shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        TikTokShare.shareVideo(activity, work, "", listOf("#MyVideo")) {}
        assertEquals("#MyVideo", shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }
}
