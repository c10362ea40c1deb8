package com.rensania.aiportrait.ui.aiTattoo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.viewmodel.aiTattoo.AiTattooViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import testsupport.click
import testsupport.drag
import testsupport.nodeWithText
import testsupport.settle
import unnamed.FeatureType
import java.io.File

/**
 * The AI tattoo job as the host starts its screen on a picture: a place painted and a style
 * chosen, the job runs on the stand-in and its result, put back on the picture, shows and stands
 * in the works history. Native graphics: the painted mask is drawn for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TattooJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    /** Opens the tattoo screen on [picture] and waits for the styles. */
    private fun open(picture: File): Pair<AiTattooActivity, ComposeView> {
        val screen = launcher.launchActivity(".ui.aiTattoo.AiTattooActivity", extras = mapOf(".MEDIA_PATH" to picture.path)) as AiTattooActivity
        val compose = screen.findViewById<ComposeView>(R.id.composeView)!!
        settle { compose.nodeWithText("Tribal Tattoo") != null }
        return screen to compose
    }

    @Test
    fun aPaintedPlaceGetsTheChosenTattooAndTheWorkIsKept() {
        val picture = File(app.cacheDir, "arm.png")
        val source = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(210, 160, 120)) }
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (screen, compose) = open(picture)
        compose.drag(compose.width * 0.4f, compose.width * 0.6f, compose.height / 2f)
        compose.nodeWithText("Tribal Tattoo")!!.click()
        compose.nodeWithText(app.getString(R.string.start_creating))!!.click()
        settle(60000) { history().firstOrNull()?.state == 2 }
        val work = history().single()
        assertEquals(FeatureType.AI_TATTOO.ordinal, work.typeId)
        assertEquals(picture.path, work.oldImage)
        // The painted stroke across the middle holds the stand-in's plain colour, the untouched
        // corner the picture.
        val result = BitmapFactory.decodeFile(work.imageUrl!!)
        assertEquals(source.width, result.width)
        assertTrue((0 until 160).any { y -> result.getPixel(60, y) != source.getPixel(60, y) })
        assertEquals(source.getPixel(3, 3), result.getPixel(3, 3))
        // The screen shows that result.
        assertEquals(work.imageUrl, ViewModelProvider(screen)[AiTattooViewModel::class.java].resultLiveData.value)
    }

    @Test
    fun aPictureThatCannotBeReadEndsInTheFailureAndKeepsNoWork() {
        val picture = File(app.cacheDir, "broken.png").apply { writeText("not a picture") }
        val (_, compose) = open(picture)
        compose.nodeWithText(app.getString(R.string.start_creating))!!.click()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(history().isEmpty())
    }
}
