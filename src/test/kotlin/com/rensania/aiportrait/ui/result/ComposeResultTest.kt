/*
 * Launches the Compose result screen on a stored picture's path and checks it through the Compose
 * semantics tree rather than views. Exactly one merged semantics node must carry that path as its
 * content description. Tapping the save text must then bring the success toast and a single album
 * file whose centre is close to the stored green.
 */
package com.rensania.aiportrait.ui.result

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import testsupport.album
import testsupport.descendants
import testsupport.keepWork
import testsupport.latestToast
import testsupport.settle
import testsupport.tapText

/** The Compose result screen opened by the host on a picture's path shows that picture and saves it to the album. */
@RunWith(RobolectricTestRunner::class)
class ComposeResultTest {

    @Test
    fun theResultScreenShowsThePictureAndSavesIt() {
        val app = RuntimeEnvironment.getApplication()
        val picture = keepWork(Color.rgb(40, 160, 90))
        val screen = AppLauncher().launchActivity(
            ".ui.result.ComposeSaveActivity", mapOf(".MEDIA_PATH" to picture.path), mapOf(".FEATURE_TYPE" to 4)
        )!!
        // Compose content sits inside a view that implements ViewRootForTest, which gives access
        // to its semantics owner.
        val content = (screen.window.decorView as ViewGroup).descendants().filterIsInstance<ViewRootForTest>().first()
        assertEquals(1, content.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .count { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf(picture.path) })

        screen.window.decorView.tapText(app.getString(R.string.save))
        // The save finishes after the tap returns, so the toast is awaited before it is read.
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.save_succeed), latestToast())
        val saved = BitmapFactory.decodeFile(album().single().path)
        // The album copy is accepted within 8 of the stored green of 160.
        assertEquals(160f, Color.green(saved.getPixel(saved.width / 2, saved.height / 2)).toFloat(), 8f)
    }
}
