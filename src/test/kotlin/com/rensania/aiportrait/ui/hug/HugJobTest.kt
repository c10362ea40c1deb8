package com.rensania.aiportrait.ui.hug

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.mediaPicker.compose.MediaPickerComposeActivity
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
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
import testsupport.clickComposeText
import testsupport.composeNodes
import testsupport.settleFrames
import testsupport.text
import unnamed.FeatureType
import unnamed.MediaBean
import unnamed.MediaType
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

    /** Opens the templates page, uses the template titled [title] and picks a photo in the picker it opens. */
    private fun useTemplateWithPhoto(title: String): MediaPickerComposeActivity {
        val page = launcher.launchActivity(
            ".ui.hug.AiVideoTemplateActivity",
            extras = mapOf("Entrance" to "AI_Video", "TYPENAME" to "Hug"),
            intExtras = mapOf(".LOCATION_INDEX" to 0, ".FEATURE_TYPE" to FeatureType.AI_HUG.ordinal)
        ) as AiVideoTemplateActivity
        val window = page.window.decorView
        settleFrames { window.composeNodes().any { it.text() == title } }
        assertTrue(window.clickComposeText(title))
        settleFrames(1000) { false }
        assertTrue(window.clickComposeText("Use this template"))
        val picker = launcher.follow() as MediaPickerComposeActivity
        val photo = File(app.cacheDir, "hug.png")
        photo.outputStream().use {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 80)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        ViewModelProvider(picker)[MediaChooseViewModel::class.java].getChooseState().postValue(
            MediaChooseViewModel.MediaChooseState(
                MediaChooseViewModel.SelectState.SUCCESS,
                MediaBean(Uri.fromFile(photo), MediaType.IMAGE),
                MediaChooseViewModel.Source.SELECT
            )
        )
        return picker
    }

    @Test
    fun aFreeHugTemplatesVideoIsMadeFromThePickedPhotoAndShared() {
        useTemplateWithPhoto("Warm Hug")
        settleFrames(60000) { history().firstOrNull()?.state == 2 }
        val work = history().single()
        assertEquals(FeatureType.AI_HUG.ordinal, work.typeId)
        assertTrue(work.imageUrl!!.endsWith(".mp4"))
        // The finished job opens the share page, which downloads the video and shares that file.
        val share = launcher.follow() as ShareActivity
        val shared = ViewModelProvider(share)[ShareViewModel::class.java].shareResult
        settleFrames { shared.value != null }
        val video = File(shared.value!!.path).readBytes()
        assertEquals("ftyp", String(video, 4, 4))
    }

    @Test
    fun aVipHugTemplateOpensTheSubscriptionOfferAndSubmitsNothing() {
        useTemplateWithPhoto("Bear Hug")
        assertEquals(SubscribeActivity::class.java, launcher.follow().javaClass)
        assertTrue(history().isEmpty())
    }
}
