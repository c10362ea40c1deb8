package com.rensania.aiportrait.ui.mine

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.result.SaveActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import testsupport.album
import testsupport.latestToast
import testsupport.openWork
import testsupport.settle

/** Saving a work from the works tab to the album: standard quality is saved, HD waits for a subscription. */
@RunWith(RobolectricTestRunner::class)
class SaveWorkTest {

    @Test
    fun aWorkIsSavedInStandardQualityAndHdOpensTheSubscriptionOffer() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = AppLauncher()
        val result = openWork(launcher, Color.rgb(40, 160, 90))
        assertEquals(SaveActivity::class.java, result.javaClass)

        // Nothing is paid, so the app asks for the quality; standard is saved to the album.
        result.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one_tv)!!.parent as View).performClick()
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.save_succeed), latestToast())
        val saved = album().single()
        val pixel = BitmapFactory.decodeFile(saved.path).let { it.getPixel(it.width / 2, it.height / 2) }
        assertEquals(160f, Color.green(pixel).toFloat(), 8f)

        // Full HD is for subscribers: the offer opens and nothing more is saved.
        Thread.sleep(1100)
        result.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_two_tv)!!.parent as View).performClick()
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        assertEquals(1, album().size)
    }

    // Native graphics decode a missing file as no picture, as a device does.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWorkWhosePictureIsGoneAnswersThatTheSaveFailed() {
        val app = RuntimeEnvironment.getApplication()
        val result = openWork(AppLauncher(), Color.rgb(40, 160, 90))
        File(app.filesDir, "work.png").delete()

        result.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one_tv)!!.parent as View).performClick()
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.no_access_to_the_album_the_photo_save_failed), latestToast())
        assertEquals(0, album().size)
    }
}
