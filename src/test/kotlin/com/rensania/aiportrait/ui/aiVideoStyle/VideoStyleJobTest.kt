/*
 * Drives two flows under Robolectric: generating from a trimmed clip on VideoCropActivity, then
 * reading the result through the history table; and the video picker fragment's duration check,
 * run in a bare FragmentActivity host. Each test encodes its clip with JCodec into the cache and
 * adds it through the launcher before any screen reads it. Screens are reached through the
 * launcher, whose follow() yields each activity started next. The settleFrames helper polls a
 * condition until it holds or its bound runs out, so every assertion after it sees the settled
 * state.
 */
package com.rensania.aiportrait.ui.aiVideoStyle

import android.Manifest
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import com.rensania.aiportrait.R
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.mediapicker.fragment.MediaVideoPickerFragment
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import device.mp4DurationMillis
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.jcodec.api.FrameGrab
import org.jcodec.api.awt.AWTSequenceEncoder
import org.jcodec.common.io.ByteBufferSeekableByteChannel
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import testsupport.semanticsNodes
import testsupport.settleFrames
import testsupport.tapText
import testsupport.texts
import unnamed.FeatureType
import unnamed.MaterialUtils

/**
 * The AI video style as the picker hands a video on: trimmed on the crop screen's timeline, the
 * video is cut, scaled to the nearest size the job takes and run on the stand-in's video style
 * template, whose result the works history keeps; the video picker refuses a video too short.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class VideoStyleJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    @Before
    fun grantMedia() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Deletes every history row, so each test begins with no works and single() later counts
        // only that test's work.
        DataBase.getInstance(app).getHistoryDao().run { getAllHistory().forEach { deleteHistory(it) } }
    }

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    /** An MP4 of [seconds] at ten frames a second, 64 by 112 pixels (9:16). */
    private fun clip(name: String, seconds: Int): File = File(app.cacheDir, name).also { file ->
        val encoder = AWTSequenceEncoder.createSequenceEncoder(file, 10)
        // At ten frames a second, seconds * 10 frames gives a clip of that length: 10 gives 100
        // frames and 10 s, and 1 gives 10 frames and 1 s.
        repeat(seconds * 10) { frame ->
            encoder.encodeImage(BufferedImage(64, 112, BufferedImage.TYPE_INT_RGB).apply {
                // Red rises by 2 a frame; java.awt.Color rejects components above 255, so seconds
                // must stay at 12 or fewer, because 13 reaches frame 129 and red 258.
                createGraphics().run { color = java.awt.Color(frame * 2, 90, 160); fillRect(0, 0, 64, 112); dispose() }
            })
        }
        // finish completes the MP4 so that the picker and the crop screen can parse it.
        encoder.finish()
    }

    @Test
    fun aTrimmedVideoIsCutScaledAndItsStyledResultKept() {
        val main = launcher.launchReturning()
        // Fetches the templates on the IO dispatcher, which keeps the main looper free for
        // settleFrames to poll isCompleted.
        val templates = CoroutineScope(Dispatchers.IO).async { MaterialUtils.getCatDetailByTypeId(1082) }
        settleFrames { templates.isCompleted }
        // getCompleted is read only after the wait has seen isCompleted; first throws if no
        // template has funType 15.
        val style = templates.getCompleted()!!.detail.first { it.funType == 15 }
        val video = launcher.addMedia(clip("clip.mp4", 10))
        VideoCropActivity.start(main, video.path, style, FeatureType.AI_VIDEO_STYLE.ordinal, "Y_style", "AI_Video")
        val crop = launcher.follow() as VideoCropActivity
        // The timeline keeps the first seven seconds, the most the job takes, and generate is enabled.
        val content = crop.findViewById<ComposeView>(R.id.composeView)!!
        settleFrames { content.semanticsNodes().any { "Generate" in it.texts() && SemanticsProperties.Disabled !in it.config } }
        crop.window.decorView.tapText("Generate")
        settleFrames(90000) { history().firstOrNull()?.state == 2 }
        val work = history().single()
        assertEquals(FeatureType.AI_VIDEO_STYLE.ordinal, work.typeId)
        // The stand-in's style keeps the uploaded video: the cut, seven seconds at the 9:16 size.
        val result = URL(work.imageUrl!!).readBytes()
        // A 10 s source must come back as 7000 ms, give or take 200, so the cut happened.
        assertEquals(7000.0, mp4DurationMillis(result).toDouble(), 200.0)
        val size = FrameGrab.createFrameGrab(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(result))).mediaInfo.dim
        // The source is 64 by 112; 576 by 1024 keeps that 9:16 ratio at a larger size, so the
        // video was scaled.
        assertEquals(576 to 1024, size.width to size.height)
    }

    @Test
    fun theVideoPickerRefusesAVideoUnderTwoSeconds() {
        launcher.launchReturning()
        launcher.addMedia(clip("short.mp4", 1))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its grid exists for findViewById on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MediaVideoPickerFragment()).commitNow()
        val grid = host.findViewById<RecyclerView>(com.rensania.mediapicker.R.id.mediaView)!!
        // Waits until the grid holds at least two children, so getChildAt(1) below is never null.
        settleFrames { grid.childCount > 1 }
        grid.getChildAt(1).findViewById<View>(com.rensania.mediapicker.R.id.flItem)!!.performClick()
        val choice = ViewModelProvider(host)[MediaChooseViewModel::class.java].getChooseState()
        settleFrames { choice.value?.selectState == MediaChooseViewModel.SelectState.VIDEO_DURATION_ERROR }
        assertEquals(MediaChooseViewModel.SelectState.VIDEO_DURATION_ERROR, choice.value?.selectState)
        // The 1-second clip must report a duration of 900 to 1100 ms, a margin for the encoder's
        // rounding.
        assertTrue(choice.value!!.mediaBean!!.duration in 900..1100)
    }
}
