/*
 * Runs the redraw screen end to end under Robolectric with native graphics, so the painted mask is
 * real pixels. Each test writes a single-colour 120 by 160 PNG to the cache, calls buyCredits, and
 * opens the edit screen on it. NewWorks then tracks history entries of the redraw type. The
 * success test paints, taps redraw, waits up to 60 s for state 2, and checks both the result file
 * and the view model's shown image. The other tests tap with nothing painted, or after
 * useFreeTries, and expect no new work.
 */
package com.rensania.aiportrait.ui.aiRedraw

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.viewmodel.redraw.PartialRedrawViewModel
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
import testsupport.buyCredits
import testsupport.openEditScreen
import testsupport.paintBetween
import testsupport.settle
import testsupport.tapText
import testsupport.useFreeTries
import unnamed.FeatureType
import java.io.File

/**
 * AI redraw as the host starts its screen on a picture: the painted part is redrawn by the job on
 * the stand-in, put back on the picture, shows, and the work stands in the works history. Native
 * graphics: the painted mask is drawn for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RedrawJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    /**
     * With one uniform colour, any change at the middle pixel shows the redraw, and a corner pixel
     * must come back exactly equal.
     */
    private val source = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 200)) }

    /** Opens the screen on [source], the user holding credits for the job. */
    private fun open(): ComposeView {
        val picture = File(app.cacheDir, "room.png")
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Credits are bought before the screen opens, so credits are not what stops the job in the
        // tests below.
        buyCredits()
        return launcher.openEditScreen(".ui.aiRedraw.AiRedrawActivity", picture)
    }

    @Test
    fun aPaintedPartIsRedrawnAndTheWorkIsKept() {
        val works = NewWorks(app, FeatureType.AI_REDRAW)
        val compose = open()
        compose.paintBetween(app.getString(R.string.ai_redraw), app.getString(R.string.redraw))
        compose.tapText(app.getString(R.string.redraw))
        // Polls for up to 60000 ms until the first new work reaches state 2.
        settle(60000) { works().firstOrNull()?.state == 2 }
        // single also checks that exactly one work was made.
        val work = works().single()
        val result = BitmapFactory.decodeFile(work.imageUrl!!)
        assertEquals(source.width, result.width)
        // Pixel (60, 80) lies in the painted middle and must differ, while (3, 3) lies outside it
        // and must match exactly.
        assertNotEquals(source.getPixel(60, 80), result.getPixel(60, 80))
        assertEquals(source.getPixel(3, 3), result.getPixel(3, 3))
        // The screen shows that result.
        val shown = ViewModelProvider(compose.context as AiRedrawActivity)[PartialRedrawViewModel::class.java].resultImage
        // The view model's result may arrive after the history entry, so the test waits for it.
        settle { shown.value != null }
        assertEquals(work.imageUrl, shown.value)
    }

    @Test
    fun redrawingWithNothingPaintedStartsNoJob() {
        val works = NewWorks(app, FeatureType.AI_REDRAW)
        val compose = open()
        compose.tapText(app.getString(R.string.redraw))
        // The condition is never true, so the app simply runs the full 5000 ms before the history
        // is checked.
        settle(5000) { false }
        assertTrue(works().isEmpty())
    }

    @Test
    fun withTheFreeTriesUsedUpTheRefusedJobIsAnsweredWithTheFailure() {
        val works = NewWorks(app, FeatureType.AI_REDRAW)
        val compose = open()
        // useFreeTries runs after the screen opens and after buyCredits, before painting.
        useFreeTries()
        compose.paintBetween(app.getString(R.string.ai_redraw), app.getString(R.string.redraw))
        compose.tapText(app.getString(R.string.redraw))
        settle { ShadowToast.getTextOfLatestToast() != null }
        // The refusal shows as the request_refused toast, and the history keeps no work.
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(works().isEmpty())
    }
}
