package com.rensania.aiportrait.ui.mediaPicker

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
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
import unnamed.MediaBean
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import unnamed.MediaType
import java.io.File

/**
 * The AI portrait job as a user runs it: a template picked on the home tab opens the picker, the
 * picked photo is uploaded to the stand-in, the job is polled and its result saved to the works
 * history, which the works tab lists, and the result screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class PortraitJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    private lateinit var picked: Detail

    @Before
    fun startTheApp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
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

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    @Test
    fun aFreeTemplatesPortraitIsMadeFromThePickedPhoto() {
        val picker = pickTemplate(vip = false) as MediaPickerActivity
        val photo = File(app.cacheDir, "portrait.png")
        photo.outputStream().use {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 80)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        picker.chooseViewModel.getChooseState().postValue(
            MediaChooseViewModel.MediaChooseState(
                MediaChooseViewModel.SelectState.SUCCESS,
                MediaBean(Uri.fromFile(photo), MediaType.IMAGE),
                MediaChooseViewModel.Source.SELECT
            )
        )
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
        shadowOf(Looper.getMainLooper()).idle()
        val works = launcher.started.first { it is MainActivity }.findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(1, works.adapter!!.itemCount)
        // The finished job opens its result screen, whose page shows the new portrait.
        val resultScreen = launcher.follow()
        assertEquals(SaveActivity::class.java, resultScreen.javaClass)
        assertEquals(1, resultScreen.findViewById<Banner<*, *>>(R.id.photo_page)!!.realCount)
    }

    @Test
    fun aVipTemplateOpensTheSubscriptionOfferAndUploadsNothing() {
        val next = pickTemplate(vip = true)
        val picker = next as MediaPickerActivity
        picker.chooseViewModel.getChooseState().postValue(
            MediaChooseViewModel.MediaChooseState(
                MediaChooseViewModel.SelectState.SUCCESS,
                MediaBean(Uri.fromFile(File(app.cacheDir, "none.png")), MediaType.IMAGE),
                MediaChooseViewModel.Source.SELECT
            )
        )
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        assertTrue(history().isEmpty())
    }
}
