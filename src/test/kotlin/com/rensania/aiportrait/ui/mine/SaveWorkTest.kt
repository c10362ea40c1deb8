package com.rensania.aiportrait.ui.mine

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.result.SaveActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import testsupport.latestToast
import testsupport.settle
import java.io.File

/** Saving a work from the works tab to the album: standard quality is saved, HD waits for a subscription. */
@RunWith(RobolectricTestRunner::class)
class SaveWorkTest {

    /** Test stand-in for the device's media store (Robolectric has none): each inserted item is a file. */
    class MediaStoreStandIn : ContentProvider() {
        val dir get() = File(context!!.cacheDir, "media-store").apply { mkdirs() }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, (dir.list()!!.size + 1L).also { File(dir, "$it").createNewFile() })
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (File(dir, uri.lastPathSegment!!).delete()) 1 else 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) = null
        override fun getType(uri: Uri) = "image/jpeg"
    }

    @Test
    fun aWorkIsSavedInStandardQualityAndHdOpensTheSubscriptionOffer() {
        val app = RuntimeEnvironment.getApplication()
        val album = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        val picture = File(app.filesDir, "work.png")
        picture.outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 160, 90)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val dao = DataBase.getInstance(app).getHistoryDao()
        dao.getAllHistory().forEach { dao.deleteHistory(it) }
        dao.insertHistory(HistoryData(0, picture.path, picture.path, 100, 2, "job-1", """{"is_free":1}""", 1, 3))
        val launcher = AppLauncher()
        val main = launcher.launchReturning()
        main.findViewById<TabLayout>(R.id.main_tab)!!.getTabAt(1)!!.select()
        val works = main.findViewById<RecyclerView>(R.id.rv)!!
        settle { works.childCount == 1 }
        works.getChildAt(0).performClick()
        val result = launcher.follow()
        assertEquals(SaveActivity::class.java, result.javaClass)

        // Nothing is paid, so the app asks for the quality; standard is saved to the album.
        result.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one_tv)!!.parent as View).performClick()
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.save_succeed), latestToast())
        val saved = album.dir.listFiles()!!.single()
        val pixel = BitmapFactory.decodeFile(saved.path).let { it.getPixel(it.width / 2, it.height / 2) }
        assertEquals(160f, Color.green(pixel).toFloat(), 8f)

        // Full HD is for subscribers: the offer opens and nothing more is saved.
        Thread.sleep(1100)
        result.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_two_tv)!!.parent as View).performClick()
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        assertEquals(1, album.dir.listFiles()!!.size)
    }
}
