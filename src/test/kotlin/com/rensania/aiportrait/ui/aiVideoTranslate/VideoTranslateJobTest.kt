package com.rensania.aiportrait.ui.aiVideoTranslate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import backendstub.TestBackend
import com.google.gson.JsonParser
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.room.DataBase
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import testsupport.semanticsNodes
import testsupport.tapText
import testsupport.latestToast
import testsupport.settleFrames
import testsupport.texts
import unnamed.FeatureType
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The AI video translate job: a video picked from the device, trimmed on the edit page's cut
 * timeline and translated to a chosen language on the progress page, through the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class VideoTranslateJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    /** A 40-second video, one 64x64 frame a second. */
    private fun video(): File = File(app.cacheDir, "forty.mp4").also { file ->
        val encoder = SequenceEncoder.createSequenceEncoder(file, 1)
        repeat(40) { i ->
            encoder.encodeNativeFrame(Picture.create(64, 64, ColorSpace.RGB).apply { getPlaneData(0).fill((i * 5 - 100).toByte()) })
        }
        encoder.finish()
    }

    private fun post(path: String, body: String): String =
        (URL("${TestBackend.url}$path").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.reader().readText()
        }

    /** The credits the stand-in holds for the user. */
    private fun credits(user: String): Int =
        JsonParser.parseString(post("/api/v2/credit-data", """{"user_unique":"$user"}""")).asJsonObject
            .getAsJsonArray("data").sumOf { it.asJsonObject.get("remain_coins").asInt }

    /** Drags, as a finger does, from (x1, y) to (x2, y) on the activity's window. */
    private fun drag(activity: Activity, x1: Float, x2: Float, y: Float) {
        val view = activity.window.decorView
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y, 0))
        for (step in 1..5) view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 5, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x2, y, 0))
    }

    /** Picks [video] from the device's videos on the translate screen and opens the edit page with it. */
    private fun pickOnTheTranslateScreen(video: File): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val screen = launcher.launchActivity(".ui.aiVideoTranslate.AiVideoTranslateActivity")!!
        val picked = launcher.addMedia(video)
        val uri = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DATA} = ?", arrayOf(picked.path), null)!!
            .use { it.moveToFirst(); MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(it.getString(0)).build() }
        settleFrames { runCatching { screen.window.decorView.tapText(app.getString(R.string.choice_a_video)) }.isSuccess }
        val request = ActivityResultContracts.PickVisualMedia().createIntent(app, PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        return launcher.follow()
    }

    /**
     * Taps Continue on the edit page once its timeline holds the clip (its first thumbnails are written), and follows
     * to the page that the app opens once the cut video is written.
     */
    private fun continueFromEdit(edit: Activity): Activity {
        settleFrames(60000) { File(app.cacheDir, "video_handler/video_thumb").walk().any { it.name.endsWith(".jpg") } }
        settleFrames { runCatching { edit.window.decorView.tapText(app.getString(R.string.goon)) }.isSuccess }
        settleFrames(60000) { shadowOf(app).peekNextStartedActivity() != null }
        return launcher.follow()
    }

    @Test
    fun aTrimmedVideoIsTranslatedForItsLengthAndKeptInTheWorks() {
        val user = DataHelper.getOrCreateUuid(app)
        // Test-only: the user has bought a pack of 100 credits.
        post("/test/mark-paid", """{"user":"$user"}""")
        post("/api/v2/credit-notify", """{"user_unique":"$user","credit_type":2,"android_order_token":"pack-$user"}""")

        val edit = pickOnTheTranslateScreen(video())
        assertEquals(AiVideoTranslateEditVideoActivity::class.java, edit.javaClass)
        val window = edit.window.decorView
        val density = app.resources.displayMetrics.density
        // The cut timeline lies 50 dp above the continue button, 54 dp high, 24 dp in from each side.
        val content = edit.findViewById<ComposeView>(R.id.composeView)!!
        val goOnNode = { content.semanticsNodes().firstOrNull { app.getString(R.string.goon) in it.texts() } }
        settleFrames { goOnNode() != null && File(app.cacheDir, "video_handler/video_thumb").walk().any { it.name.endsWith(".jpg") } }
        val goOn = goOnNode()!!.boundsInRoot
        val y = goOn.top - 77 * density
        // The end handle, at the clip's end, is dragged to its middle: 20 of the 40 seconds are kept.
        drag(edit, window.width - 24 * density, window.width / 2f, y)
        settleFrames(2000) { false }
        val progress = continueFromEdit(edit)
        assertEquals(AiVideoTranslateProgressActivity::class.java, progress.javaClass)

        val page = progress.window.decorView
        settleFrames { runCatching { page.tapText(app.getString(R.string.select_a_target_language)) }.isSuccess }
        settleFrames { runCatching { ShadowDialog.getLatestDialog()!!.window!!.decorView.tapText(app.getString(R.string.lang_spanish)) }.isSuccess }
        settleFrames { runCatching { page.tapText(app.getString(R.string.liverandom)) }.isSuccess }

        val dao = DataBase.getInstance(app).getHistoryDao()
        val translated = { dao.getAllHistory().filter { it.typeId == FeatureType.AI_VIDEO_TRANS.ordinal && it.state == 2 } }
        settleFrames(60000) { translated().isNotEmpty() }
        val work = translated().single()
        assertTrue(work.imageUrl!!.endsWith(".mp4"))
        // 20 seconds started one 30-second unit: one credit of the 100.
        assertEquals(99, credits(user))
    }

    @Test
    fun goingOnWithoutATargetLanguageIsRefused() {
        val works = { DataBase.getInstance(app).getHistoryDao().getAllHistory().count { it.typeId == FeatureType.AI_VIDEO_TRANS.ordinal } }
        val before = works()
        val progress = continueFromEdit(pickOnTheTranslateScreen(video()))
        settleFrames { runCatching { progress.window.decorView.tapText(app.getString(R.string.liverandom)) }.isSuccess }
        settleFrames { latestToast() != null }
        assertEquals(app.getString(R.string.select_a_target_language), latestToast())
        settleFrames(3000) { false }
        assertEquals(before, works())
    }
}
