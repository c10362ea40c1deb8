package com.rensania.aiportrait.ui.mediaPicker

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.main.MainFragmentV2
import com.rensania.aiportrait.ui.result.SaveActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import testsupport.settle
import java.io.File
import java.time.Duration

/**
 * The AI portrait job as a user runs it: a template picked on the home tab opens the picker, the
 * photo tapped in its gallery (the device's album) is uploaded to the stand-in, the job is polled
 * and its result saved to the works history, which the works tab lists, and the result screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class PortraitJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    private lateinit var picked: Detail

    @Before
    fun startTheApp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The device's album holds the user's photo.
        val photo = File(app.cacheDir, "portrait.png")
        photo.outputStream().use {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 80)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        launcher.addMedia(photo)
        // The database outlives a test in this JVM: the works history starts empty.
        DataBase.getInstance(app).getHistoryDao().let { dao -> dao.getAllHistory().forEach { dao.deleteHistory(it) } }
        launcher.launchReturning()
    }

    /** Picks the home tab's first template that [vip] describes and follows the app to the next screen. */
    private fun pickTemplate(vip: Boolean): FragmentActivity {
        val main = launcher.started.last() as FragmentActivity
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragmentV2>().single()
        picked = home.mainHelp.categoryList.first { it.isVipTemp() == vip }
        home.mainHelp.selectTemplate(picked)
        return launcher.follow() as FragmentActivity
    }

    /** Taps the first photo of the picker's gallery, after its take-photo cell. */
    private fun tapFirstPhoto(picker: MediaPickerActivity) {
        val gallery = picker.findViewById<RecyclerView>(com.rensania.mediapicker.R.id.mediaView)!!
        // The grid is laid out on the next frames, as the main looper's clock runs.
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); gallery.childCount > 1 }
        gallery.getChildAt(1).findViewById<View>(com.rensania.mediapicker.R.id.flItem)!!.performClick()
    }

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    @Test
    fun aFreeTemplatesPortraitIsMadeFromThePickedPhoto() {
        tapFirstPhoto(pickTemplate(vip = false) as MediaPickerActivity)
        val deadline = System.currentTimeMillis() + 60000
        while (history().firstOrNull()?.state != 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val work = history().single()
        assertEquals(2, work.state)
        // The work keeps its template, which the save screen reads back when the work is opened.
        assertEquals(picked.title.translate.en, GsonUtils.getGson().fromJson(work.detail, Detail::class.java).title.translate.en)
        // The stand-in's result is the uploaded photo turned grey.
        val result = BitmapFactory.decodeFile(work.imageUrl!!)
        val pixel = result.getPixel(result.width / 2, result.height / 2)
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel))
        // The works tab, told that the job completed, lists the new work.
        val works = launcher.started.first { it is MainActivity }.findViewById<RecyclerView>(R.id.rv)!!
        // The tab reloads the history off the main thread.
        settle { works.adapter!!.itemCount == 1 }
        assertEquals(1, works.adapter!!.itemCount)
        // The finished job opens its result screen, whose page shows the new portrait.
        val resultScreen = launcher.follow()
        assertEquals(SaveActivity::class.java, resultScreen.javaClass)
        assertEquals(1, resultScreen.findViewById<Banner<*, *>>(R.id.photo_page)!!.realCount)
    }

    @Test
    fun aVipTemplateOpensTheSubscriptionOfferAndUploadsNothing() {
        tapFirstPhoto(pickTemplate(vip = true) as MediaPickerActivity)
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        assertTrue(history().isEmpty())
    }
}
