package com.rensania.aiportrait.ui.aiTattoo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.viewmodel.aiTattoo.AiTattooViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import start.AppLauncher
import testsupport.NewWorks
import testsupport.nodeWithText
import testsupport.openEditScreen
import testsupport.paintBetween
import testsupport.settle
import testsupport.tapText
import testsupport.useFreeTries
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
    private val source = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(210, 160, 120)) }

    /** Opens the screen on [source], kept as [picture]. */
    private fun open(picture: File): ComposeView {
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return launcher.openEditScreen(".ui.aiTattoo.AiTattooActivity", picture)
    }

    /** Paints a place and starts the Tribal Tattoo job. */
    private fun ComposeView.startTribalTattoo() {
        paintBetween(app.getString(R.string.ai_tattoo), "Flower Tattoo")
        tapText("Tribal Tattoo")
        tapText(app.getString(R.string.start_creating))
    }

    @Test
    fun aPaintedPlaceGetsTheChosenTattooAndTheWorkIsKept() {
        val works = NewWorks(app, FeatureType.AI_TATTOO)
        val picture = File(app.cacheDir, "arm.png")
        val compose = open(picture)
        compose.startTribalTattoo()
        settle(60000) { works().firstOrNull()?.state == 2 }
        val work = works().single()
        assertEquals(picture.path, work.oldImage)
        // The painted middle holds the stand-in's plain colour, the untouched corner the picture.
        val result = BitmapFactory.decodeFile(work.imageUrl!!)
        assertEquals(source.width, result.width)
        assertNotEquals(source.getPixel(60, 80), result.getPixel(60, 80))
        assertEquals(source.getPixel(3, 3), result.getPixel(3, 3))
        // The screen shows that result.
        val shown = ViewModelProvider(compose.context as AiTattooActivity)[AiTattooViewModel::class.java].resultLiveData
        settle { shown.value != null }
        assertEquals(work.imageUrl, shown.value)
    }

    @Test
    fun withTheFreeTriesUsedUpTheRefusedJobIsAnsweredWithTheFailure() {
        val works = NewWorks(app, FeatureType.AI_TATTOO)
        val compose = open(File(app.cacheDir, "arm.png"))
        useFreeTries()
        compose.startTribalTattoo()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(works().isEmpty())
    }

    @Test
    fun aPictureThatCannotBeReadEndsInTheFailureAndKeepsNoWork() {
        val works = NewWorks(app, FeatureType.AI_TATTOO)
        val picture = File(app.cacheDir, "broken.png").apply { writeText("not a picture") }
        val compose = launcher.openEditScreen(".ui.aiTattoo.AiTattooActivity", picture)
        // The start button takes taps once the styles are there.
        compose.nodeWithText("Flower Tattoo")
        compose.tapText(app.getString(R.string.start_creating))
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(works().isEmpty())
    }
}
