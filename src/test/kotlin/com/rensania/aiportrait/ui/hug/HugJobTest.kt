package com.rensania.aiportrait.ui.hug

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import com.rensania.aiportrait.R
import androidx.compose.ui.semantics.SemanticsActions
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import unnamed.MediaBean
import unnamed.MediaType
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.mediaPicker.compose.MediaPickerComposeActivity
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import testsupport.semanticsNodes
import testsupport.tapText
import testsupport.texts
import testsupport.settleFrames
import unnamed.FeatureType
import java.io.File

/**
 * The AI hug as a user runs it: the video templates page, opened by the host as startVideoType
 * opens it, lists the stand-in's hug templates; a template used with a picked photo runs the hug
 * job, whose video is kept in the works history and shown on the share page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class HugJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    @Before
    fun grantPhotos() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    /** Taps the page at dp offsets (x, y) from the top left corner of its scrolling list (its lazy items have no nodes of their own). */
    private fun tapInList(page: ComposeView, x: Float, y: Float) {
        val list = page.semanticsNodes().first { SemanticsActions.ScrollBy in it.config }.boundsInRoot
        val density = page.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            page.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(time, time, action, list.left + x * density, list.top + y * density, 0))
        }
    }

    /**
     * Opens the templates page at the template [index] (as the host passes it), taps that template
     * in its row (64 dp cells, 15 dp apart), uses it, and chooses the album's photo in the picker
     * that it opens.
     */
    private fun useTemplateWithPhoto(index: Int, title: String) {
        val photo = File(app.cacheDir, "hug.png")
        photo.outputStream().use {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 80)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        launcher.addMedia(photo)
        val page = launcher.launchActivity(
            ".ui.hug.AiVideoTemplateActivity",
            extras = mapOf("Entrance" to "AI_Video", "TYPENAME" to "Hug"),
            intExtras = mapOf(".LOCATION_INDEX" to index, ".FEATURE_TYPE" to FeatureType.AI_HUG.ordinal)
        ) as AiVideoTemplateActivity
        val content = page.findViewById<ComposeView>(R.id.composeView)!!
        settleFrames(3000) { false }
        tapInList(content, 32f + 79f * index, 32f)
        // The page's title names the template picked.
        settleFrames { content.semanticsNodes().any { title in it.texts() } }
        assertTrue(content.semanticsNodes().any { title in it.texts() })
        content.tapText("Use this template")
        val picker = launcher.follow() as MediaPickerComposeActivity
        // The grid lists the album's photo after the camera's cell; the photo is chosen.
        val grid = ViewModelProvider(picker)[MediaPickerViewModel::class.java].loadingState
        settleFrames { grid.value.orEmpty().size > 1 }
        ViewModelProvider(picker)[MediaChooseViewModel::class.java].getChooseState().value = MediaChooseViewModel.MediaChooseState(
            MediaChooseViewModel.SelectState.SUCCESS, MediaBean(grid.value!![1].uri, MediaType.IMAGE), MediaChooseViewModel.Source.SELECT
        )
    }

    @Test
    fun aFreeHugTemplatesVideoIsMadeFromThePickedPhotoAndShared() {
        useTemplateWithPhoto(0, "Warm Hug")
        settleFrames(60000) { history().any { it.typeId == FeatureType.AI_HUG.ordinal && it.state == 2 } }
        val work = history().single { it.typeId == FeatureType.AI_HUG.ordinal }
        assertEquals(2, work.state)
        assertTrue("Warm Hug" in work.detail.orEmpty() && work.imageUrl!!.endsWith(".mp4"))
        // The finished job opens the share page, which downloads the video and shares that file.
        val share = launcher.follow() as ShareActivity
        val shared = ViewModelProvider(share)[ShareViewModel::class.java].shareResult
        settleFrames { shared.value != null }
        val video = File(shared.value!!.path).readBytes()
        assertEquals("ftyp", String(video, 4, 4))
    }

    @Test
    fun aVipHugTemplateOpensTheSubscriptionOfferAndSubmitsNothing() {
        useTemplateWithPhoto(1, "Bear Hug")
        settleFrames { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        settleFrames(2000) { false }
        assertTrue(history().none { "Bear Hug" in it.detail.orEmpty() })
    }
}
