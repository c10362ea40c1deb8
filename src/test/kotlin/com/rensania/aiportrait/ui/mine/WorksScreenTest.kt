/*
 * Opens the works screen directly over one stored work and checks both what it shows and what it
 * saves. Native graphics mode keeps real pixels, so the list's picture and the album copy can be
 * read back and compared on their green channel.
 */
package com.rensania.aiportrait.ui.mine

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import testsupport.album
import testsupport.keepWork
import testsupport.latestToast
import testsupport.settle

/** The works screen opened by the host shows the works history and saves a work from its menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorksScreenTest {

    @Test
    fun theWorksScreenShowsAWorkAndSavesItToTheAlbum() {
        val app = RuntimeEnvironment.getApplication()
        keepWork(Color.rgb(40, 160, 90))
        val screen = AppLauncher().launchActivity(".ui.mine.MineActivity")!!
        // The list binds its row after launch, so the test waits until exactly one child is laid
        // out.
        settle { screen.findViewById<RecyclerView>(R.id.rv)?.childCount == 1 }
        val work = screen.findViewById<RecyclerView>(R.id.rv)!!.getChildAt(0)
        val photo = work.findViewById<ImageView>(R.id.photo)!!
        // The photo arrives later than the row. Until a BitmapDrawable is set there are no pixels
        // to read.
        settle { photo.drawable is BitmapDrawable }
        assertEquals(160, Color.green((photo.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }))

        // Nothing is paid, so the menu's save asks for the quality; standard is saved to the album.
        work.findViewById<View>(R.id.more)!!.performClick()
        // The row's menu opens as a popup window, and the shadowed application hands back the
        // latest one shown.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.save_photo)!!.performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one_tv)!!.parent as View).performClick()
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.save_succeed), latestToast())
        val saved = BitmapFactory.decodeFile(album().single().path)
        // The saved copy is accepted within 8 of 160, so it need not match the stored pixel
        // exactly.
        assertEquals(160f, Color.green(saved.getPixel(saved.width / 2, saved.height / 2)).toFloat(), 8f)
    }
}
