package com.rensania.aiportrait.ui.baby

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.result.ComposeSaveViewPageActivity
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
import org.robolectric.annotation.GraphicsMode
import start.AppLauncher
import testsupport.pickPhoto
import testsupport.settle
import testsupport.tapText
import unnamed.FeatureType
import java.io.File
import kotlin.math.abs

/**
 * The AI baby job as the host starts its screen: the mother's and the father's photos are picked in
 * the app's picker and generated into the stand-in's baby, which the works history keeps under the
 * baby feature and the result page shows; made again there, a second baby joins it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class BabyJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()
    private lateinit var screen: BabySelectActivity

    @Before
    fun openTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The database outlives a test's app; each test starts with no works.
        DataBase.getInstance(app).getHistoryDao().run { getAllHistory().forEach { deleteHistory(it) } }
        screen = launcher.launchActivity(".ui.baby.BabySelectActivity") as BabySelectActivity
    }

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    private fun photo(name: String, color: Int): File = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Red and blue mixed half and half, as the stand-in blends the two photos at the slider's middle. */
    private fun isTheBaby(pixel: Int) = abs(Color.red(pixel) - 127) < 12 && Color.green(pixel) < 12 && abs(Color.blue(pixel) - 127) < 12

    private fun centreOf(activity: Activity): Int {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, view.height / 2 - view.height / 10)
    }

    @Test
    fun twoPickedPhotosMakeTheBabyThatTheResultPageShows() {
        pickPhoto(screen, "Mother", photo("mother.png", Color.RED))
        pickPhoto(screen, "Father", photo("father.png", Color.BLUE))
        screen.window.decorView.tapText("Generate")
        settle(60000) { history().firstOrNull()?.state == 2 }
        val work = history().single()
        assertEquals(FeatureType.AI_BABY.ordinal, work.typeId)
        val baby = BitmapFactory.decodeFile(work.imageUrl!!)
        assertTrue(isTheBaby(baby.getPixel(baby.width / 2, baby.height / 2)))
        val result = launcher.follow()
        assertEquals(ComposeSaveViewPageActivity::class.java, result.javaClass)
        assertEquals(work.jobId, result.intent.getStringExtra("JOD_ID"))
        settle { isTheBaby(centreOf(result)) }
        assertTrue(isTheBaby(centreOf(result)))
        // Made again, the same photos give a second baby, kept beside the first.
        result.window.decorView.tapText("Make again")
        settle(60000) { history().count { it.state == 2 && it.imageUrl != null } == 2 }
        assertEquals(listOf(FeatureType.AI_BABY.ordinal, FeatureType.AI_BABY.ordinal), history().map { it.typeId })
        assertTrue(history().all { isTheBaby(BitmapFactory.decodeFile(it.imageUrl!!).getPixel(32, 32)) })
    }

    @Test
    fun generateIsRefusedWhileAPhotoIsMissing() {
        pickPhoto(screen, "Mother", photo("mother.png", Color.RED))
        screen.window.decorView.tapText("Generate")
        settle(3000) { false }
        assertNull(screen.supportFragmentManager.findFragmentById(R.id.loadingContainer))
        assertTrue(history().isEmpty())
        assertEquals(screen, launcher.follow())
    }
}
