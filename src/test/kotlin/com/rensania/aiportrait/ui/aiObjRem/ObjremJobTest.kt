package com.rensania.aiportrait.ui.aiObjRem

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
import kotlin.math.abs

/**
 * AI object removal as the host starts its screen on a picture: an object painted over is removed
 * by the job on the stand-in, and the picture, changed only under the painted mask, stands in the
 * works history. Native graphics: the painted mask is drawn for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObjremJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    /** A smooth gradient with a small green object in its middle. */
    private val source = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until height) for (x in 0 until width) {
            val green = x in 54..66 && y in 76..84
            setPixel(x, y, if (green) Color.rgb(0, 230, 0) else Color.rgb(60 + x, 80, 200 - x))
        }
    }

    /** Opens the screen on [source], the user holding credits for the job. */
    private fun open(): ComposeView {
        val picture = File(app.cacheDir, "street.png")
        picture.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        buyCredits()
        return launcher.openEditScreen(".ui.aiObjRem.AiObjremActivity", picture)
    }

    @Test
    fun aPaintedObjectIsRemovedAndTheWorkIsKept() {
        val works = NewWorks(app, FeatureType.AI_OBJREM)
        val compose = open()
        compose.paintBetween(app.getString(R.string.object_removal), app.getString(R.string.remove))
        compose.tapText(app.getString(R.string.remove))
        settle(60000) { works().firstOrNull()?.state == 2 }
        val work = works().single()
        // Let the screen put the result back on the picture in the work's file.
        settle { BitmapFactory.decodeFile(work.imageUrl!!)?.width == source.width }
        val result = BitmapFactory.decodeFile(work.imageUrl!!)
        // The object is gone, filled from the gradient around it.
        assertTrue(Color.green(result.getPixel(60, 80)) < 150)
        // Away from the painted stroke (its brush reaches 10 pixels), the picture is kept (the
        // work is a JPEG, so within a small error).
        for (y in 0 until source.height) for (x in 0 until source.width) {
            if (x in 40..80 && y in 66..94) continue
            val a = source.getPixel(x, y)
            val b = result.getPixel(x, y)
            assertTrue("($x, $y)", abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b)) < 24)
        }
    }

    @Test
    fun removingWithNothingPaintedStartsNoJob() {
        val works = NewWorks(app, FeatureType.AI_OBJREM)
        val compose = open()
        compose.tapText(app.getString(R.string.remove))
        settle(5000) { false }
        assertTrue(works().isEmpty())
        // It was not the credits that stopped it: no credits page opened.
        assertNull(shadowOf(app).nextStartedActivity)
        // The screen is told that it failed, and does not wait on.
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withTheFreeTriesUsedUpTheRefusedJobIsAnsweredWithTheFailure() {
        val works = NewWorks(app, FeatureType.AI_OBJREM)
        val compose = open()
        useFreeTries()
        compose.paintBetween(app.getString(R.string.object_removal), app.getString(R.string.remove))
        compose.tapText(app.getString(R.string.remove))
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.request_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(works().isEmpty())
    }
}
