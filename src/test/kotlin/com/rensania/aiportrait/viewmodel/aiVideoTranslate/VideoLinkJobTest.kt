/*
 * Runs the link-download view model against the backend reachable at TestBackend.url. Helpers
 * build a minimal MP4 header of a chosen length and upload it under a fresh link after fetching a
 * token. The tests call analyzeLink directly, then check either that the edit screen opens with
 * the downloaded bytes or that the model ends idle with no screen started. The last test runs the
 * download coroutine alone against a local server that fails every part request.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import backendstub.TestBackend
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateEditVideoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.nio.ByteBuffer

/**
 * The video-link job: a link is analysed by the backend, its video downloaded into the cache and
 * the edit screen opened with it.
 */
@RunWith(RobolectricTestRunner::class)
class VideoLinkJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets its own launcher and record of
     * started activities.
     */
    private val launcher = AppLauncher()
    private lateinit var main: BaseActivityVBind<*>

    @Before
    fun startTheApp() {
        main = launcher.launchReturning() as BaseActivityVBind<*>
    }

    /** An MP4 movie header of [seconds], the part of the file the backend reads the duration from. */
    private fun mp4(seconds: Int): ByteArray = ByteBuffer.allocate(8 + 28 + 8).apply {
        // An 8-byte ftyp box holds only its size and type, with no body.
        putInt(8); put("ftyp".toByteArray())
        // A 28-byte mvhd box holds size, type, version and flags, and two times. Then come a
        // timescale of 1000 units per second and a duration in those units. For 20 seconds the
        // duration is 20000, and 20000 / 1000 = 20.
        putInt(28); put("mvhd".toByteArray()); putInt(0); putInt(0); putInt(0); putInt(1000); putInt(seconds * 1000)
        // An empty free box brings the total to 8 + 28 + 8 = 44 bytes, the buffer's size, so
        // array() returns no unused space.
        putInt(8); put("free".toByteArray())
    }.array()

    /** Puts [bytes] on the stand-in's object store, as a video hosted elsewhere, and returns its link. */
    private fun hosted(bytes: ByteArray): String {
        val token = (URL("${TestBackend.url}/rizz/v1/image/getSecurityToken").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; outputStream.use { it.write("{}".toByteArray()) }
            JsonParser.parseString(inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
        }
        // The nanosecond clock gives each upload its own path, so two uploads in one test do not
        // overwrite each other.
        val link = "${TestBackend.url}/videos/${System.nanoTime()}.mp4"
        (URL(link).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            setRequestProperty("x-oss-security-token", token.get("securityToken").asString)
            setRequestProperty("Authorization", "OSS ${token.get("accessKeyId").asString}:signature")
            outputStream.use { it.write(bytes) }
            assertEquals(200, responseCode)
        }
        return link
    }

    @Test
    fun aLinkedVideoIsDownloadedAndOpensTheEditScreen() {
        val video = mp4(seconds = 20)
        val model = AiVideoLinkDownlaodViewModel()
        // runBlocking holds the test until analyzeLink returns. After that, the edit screen's
        // start is in the launcher's record.
        runBlocking { model.analyzeLink(main, hosted(video)) }
        val edit = launcher.follow()
        assertEquals(AiVideoTranslateEditVideoActivity::class.java, edit.javaClass)
        assertArrayEquals(video, File(edit.intent.getStringExtra("VideoPath")!!).readBytes())
        assertTrue(edit.intent.getBooleanExtra("isLinkVideo", false))
        assertTrue(edit.findViewById<ComposeView>(R.id.composeView)!!.childCount > 0)
        assertFalse(model.isLoading.value)
    }

    @Test
    fun aLinkThatCannotBeUsedEndsTheJobWithoutTheEditScreen() {
        val unknown = AiVideoLinkDownlaodViewModel()
        runBlocking { unknown.analyzeLink(main, "${TestBackend.url}/videos/missing.mp4") }
        // Idling the main looper runs the state updates posted there before the flags are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unknown.isDone.value)
        assertFalse(unknown.isLoading.value)
        // A video under 15 seconds is refused before it is downloaded.
        val short = AiVideoLinkDownlaodViewModel()
        runBlocking { short.analyzeLink(main, hosted(mp4(seconds = 5))) }
        val deadline = System.currentTimeMillis() + 10000
        // The job may still be running when analyzeLink returns, so the loading flag is polled for
        // up to 10 seconds.
        while (short.isLoading.value && System.currentTimeMillis() < deadline) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(short.isLoading.value)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPartThatFailsToDownloadEndsTheJobWithoutGoingOn() {
        // A host that tells the video's size but fails each part of it that is asked for.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Port 0 lets the system pick a free port. HEAD gets 200 with a size of 4096, and any
            // other request gets a 500 with no body.
            createContext("/") {
                it.responseHeaders.add("Content-Length", "4096")
                it.sendResponseHeaders(if (it.requestMethod == "HEAD") 200 else 500, -1)
                it.close()
            }
            start()
        }
        val model = AiVideoLinkDownlaodViewModel().apply { isLoading.value = true }
        var wentOn = false
        runBlocking {
            // Passing the runBlocking scope makes runBlocking wait for whatever the job launches
            // in it, so the checks below see the job's end.
            DownloadVideoCoroutine(
                "http://127.0.0.1:${host.address.port}/video.mp4", model, { wentOn = true },
                File(app.cacheDir, "part.mp4").path, ShowTouristPopupAction(main, model)
            ).run(this)
        }
        host.stop(0)
        assertTrue(model.isDone.value)
        assertFalse(wentOn)
    }
}
