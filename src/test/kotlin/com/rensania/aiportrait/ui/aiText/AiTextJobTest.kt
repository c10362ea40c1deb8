package com.rensania.aiportrait.ui.aiText

import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import androidx.compose.ui.semantics.SemanticsActions
import com.rensania.aiportrait.ui.result.ComposeSaveTextToImageViewPageActivity
import com.rensania.aiportrait.ui.share.ShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.AppLauncher
import testsupport.buyCredits
import testsupport.composeNodes
import testsupport.latestToast
import testsupport.settle
import testsupport.settleFrames
import testsupport.tapText
import testsupport.texts
import testsupport.typeText
import unnamed.AppSettings
import unnamed.FeatureType

/**
 * The AI text screen as the host opens it: a prompt on the image tab is made into pictures by the
 * backend stand-in, which the result page shows and the works history keeps, and the video tab's
 * prompt into a video that the share screen offers; a prompt with a forbidden word, or none, is
 * refused before anything is submitted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class AiTextJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    private lateinit var screen: FragmentActivity

    @Before
    fun openTheScreen() {
        screen = launcher.launchActivity(".ui.aiText.AiTextActivity") as AiTextActivity
    }

    private fun history() = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    /** The text-to-image works in the history (the app's database outlives a test). */
    private fun pictures() = history().filter { it.typeId == FeatureType.AI_TEXT_TO_IMG.ordinal }

    private fun create(prompt: String) {
        screen.window.decorView.typeText(prompt)
        screen.window.decorView.tapText(app.getString(R.string.creat_text))
    }

    @Test
    fun aPromptIsMadeIntoPicturesThatTheResultPageShowsAndTheWorksHistoryKeeps() {
        buyCredits()
        screen.window.decorView.tapText("2")
        create("A red apple on a wooden table")
        settle(60000) { pictures().count { it.state == 2 } == 2 }

        val works = pictures()
        assertEquals(2, works.size)
        assertTrue(works.all { it.state == 2 && it.jobId == works[0].jobId })
        // The stand-in paints the picture in the colour that the prompt names.
        works.forEach { work ->
            val picture = BitmapFactory.decodeFile(work.imageUrl!!)
            val pixel = picture.getPixel(picture.width / 2, picture.height / 2)
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60)
        }
        // The finished job opens its result page, which shows each picture with its save action.
        val result = launcher.follow()
        assertEquals(ComposeSaveTextToImageViewPageActivity::class.java, result.javaClass)
        assertEquals(works[0].jobId, (result as ComposeSaveTextToImageViewPageActivity).jobId)
        assertEquals(2, result.window.decorView.composeNodes().count { app.getString(R.string.save) in it.texts() })
        // The page is left, and the app settles, so that no layout work of it outlives the test.
        result.finish()
        launcher.follow()
    }

    @Test
    fun theVideoTabMakesAVideoThatTheShareScreenOffersAndTheWorksHistoryKeeps() {
        buyCredits()
        val root = screen.window.decorView
        root.tapText(app.getString(R.string.text_to_video))
        settleFrames { root.composeNodes().any { app.getString(R.string.video_size) in it.texts() } }
        // The generate button ends the tab's list; with no prompt typed the tab's sample prompt is made.
        root.composeNodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(8)
        settleFrames { root.composeNodes().any { app.getString(R.string.generate_button) in it.texts() } }
        root.tapText(app.getString(R.string.generate_button))
        settle(60000) { history().any { it.typeId == FeatureType.AI_TEXT_TO_VIDEO.ordinal && it.state == 2 } }

        val work = history().single { it.typeId == FeatureType.AI_TEXT_TO_VIDEO.ordinal }
        assertTrue(work.imageUrl!!.endsWith(".mp4"))
        assertEquals(ShareActivity::class.java, launcher.follow().javaClass)
        assertEquals(work.imageUrl, AppSettings.sharedImage)
    }

    @Test
    fun aPromptWithAForbiddenWordOrNoneIsRefusedAndNothingIsSubmitted() {
        val works = history().size
        create("A nude statue in a park")
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.submission_of_illegal_words_is_not_allowed, "NUDE"), latestToast())

        create("   ")
        // Neither prompt starts the job: no loading screen, no work, and the app stays on the screen.
        assertEquals(screen, launcher.follow())
        assertNull(screen.supportFragmentManager.findFragmentById(R.id.loadingContainer))
        assertEquals(works, history().size)
    }
}
