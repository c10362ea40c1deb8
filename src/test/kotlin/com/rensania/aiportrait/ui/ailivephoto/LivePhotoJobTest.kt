package com.rensania.aiportrait.ui.ailivephoto

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.share.ShareActivity
import org.jcodec.api.awt.AWTFrameGrab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import testsupport.buyCredits
import testsupport.composeNodes
import testsupport.latestToast
import testsupport.pickPhoto
import testsupport.settle
import testsupport.settleFrames
import testsupport.tapText
import testsupport.texts
import testsupport.typeText
import unnamed.FeatureType
import java.io.File
import java.net.URL

/**
 * The AI live photo job as the host starts its guide: a photo picked in the app's picker and a
 * prompt written in the bottom dialog are made into a video by the backend stand-in, which the
 * works history keeps; a forbidden word, or a prompt over the limit, is refused in the dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class LivePhotoJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    private lateinit var screen: AiLivePhotoGuideActivity
    private val photo by lazy {
        File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Before
    fun openTheGuide() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        DataBase.getInstance(app).getHistoryDao().run { getAllHistory().forEach { deleteHistory(it) } }
        screen = launcher.launchActivity(".ui.ailivephoto.AiLivePhotoGuideActivity") as AiLivePhotoGuideActivity
        buyCredits()
        pickPhoto(screen, app.getString(R.string.livephoto_photo), photo)
    }

    private fun history() = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    /** The guide's generate opens the prompt dialog; returns the dialog's window. */
    private fun openThePrompt(): View {
        val guide = screen.window.decorView
        val generate = app.getString(R.string.generate_button)
        // The picked photo enables the guide's generate once the screen has drawn it.
        settleFrames { guide.composeNodes().any { generate in it.texts() && SemanticsProperties.Disabled !in it.config } }
        guide.tapText(generate)
        settleFrames { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        settleFrames { sheet.composeNodes().any { "Generate" in it.texts() } }
        return sheet
    }

    @Test
    fun aPhotoAndAPromptAreMadeIntoAVideoThatTheWorksHistoryKeeps() {
        val sheet = openThePrompt()
        sheet.typeText("The hair moves in the wind")
        settleFrames(300) { false }
        sheet.tapText("Generate")
        settle(60000) { history().firstOrNull()?.state == 2 }

        val work = history().single()
        assertEquals(FeatureType.AI_LIVE_PHOTO.ordinal, work.typeId)
        assertEquals(photo.path, work.oldImage)
        assertTrue("The hair moves in the wind" in work.detail!!)
        // The work is the stand-in's video of the red photo.
        assertTrue(work.imageUrl!!.endsWith(".mp4"))
        val video = File(app.cacheDir, "work.mp4").apply { writeBytes(URL(work.imageUrl).readBytes()) }
        val frame = AWTFrameGrab.getFrame(video, 0)
        val pixel = frame.getRGB(frame.width / 2, frame.height / 2)
        assertTrue(pixel shr 16 and 0xff > 200 && pixel shr 8 and 0xff < 60 && pixel and 0xff < 60)
        assertEquals(ShareActivity::class.java, launcher.follow().javaClass)
    }

    @Test
    fun aForbiddenWordOrAPromptOverTheLimitIsRefusedInTheDialog() {
        val sheet = openThePrompt()
        sheet.typeText("a".repeat(501))
        settle { latestToast() != null }
        assertEquals(app.getString(R.string.maxpropmt), latestToast())
        assertTrue(sheet.composeNodes().any { "0/500" in it.texts() })

        sheet.typeText("A nude statue in a park")
        settleFrames(300) { false }
        sheet.tapText("Generate")
        settle { latestToast() != app.getString(R.string.maxpropmt) }
        assertEquals(app.getString(R.string.submission_of_illegal_words_is_not_allowed, "NUDE"), latestToast())
        // The dialog stays open and nothing starts: no loading screen, no work.
        settle(2000) { false }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(screen.supportFragmentManager.findFragmentById(R.id.loadingContainer))
        assertTrue(history().isEmpty())
    }
}
