package com.rensania.aiportrait.ui.aiVideoDance

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.mediaPicker.compose.MediaPickerComposeActivity
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
import testsupport.settleFrames
import testsupport.tapText
import testsupport.texts
import unnamed.FeatureType
import unnamed.MaterialUtils
import unnamed.MediaBean
import unnamed.MediaType

/**
 * The AI dance as a user runs it from a dance template: the photo picked in the picker is cropped
 * on the crop screen and runs the stand-in's dance template, whose video the works history keeps
 * and the share page opens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class DanceJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    @Before
    fun grantPhotos() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        DataBase.getInstance(app).getHistoryDao().run { getAllHistory().forEach { deleteHistory(it) } }
    }

    private fun history(): List<HistoryData> = DataBase.getInstance(app).getHistoryDao().getAllHistory()

    @Test
    fun aCroppedPhotoDancesOnTheStandInAndItsVideoIsKept() {
        val main = launcher.launchReturning()
        val templates = CoroutineScope(Dispatchers.IO).async { MaterialUtils.getCatDetailByTypeId(1082) }
        settleFrames { templates.isCompleted }
        val dance = templates.getCompleted()!!.detail.first { it.funType == 7 }
        // A wide photo in the album: the crop frame keeps a 3:4 part of it, 90 pixels high.
        val photo = File(app.cacheDir, "dancer.png")
        photo.outputStream().use {
            Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 160, 90)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        launcher.addMedia(photo)
        // The templates page opens the picker for a dance template; the album's photo is chosen.
        MediaPickerComposeActivity.openVideoDance(main, dance, "Y_dance", "AI_Video")
        val picker = launcher.follow() as MediaPickerComposeActivity
        val grid = ViewModelProvider(picker)[MediaPickerViewModel::class.java].loadingState
        settleFrames { grid.value.orEmpty().size > 1 }
        ViewModelProvider(picker)[MediaChooseViewModel::class.java].getChooseState().value = MediaChooseViewModel.MediaChooseState(
            MediaChooseViewModel.SelectState.SUCCESS, MediaBean(grid.value!![1].uri, MediaType.IMAGE), MediaChooseViewModel.Source.SELECT
        )
        val crop = launcher.follow() as ImageCropActivity
        settleFrames { crop.findViewById<ComposeView>(R.id.composeView)!!.semanticsNodes().any { "Generate" in it.texts() } }
        crop.window.decorView.tapText("Generate")
        settleFrames(60000) { history().firstOrNull()?.state == 2 }
        val work = history().single()
        assertEquals(FeatureType.AI_VIDEO_DANCE.ordinal, work.typeId)
        val cropped = BitmapFactory.decodeFile(work.oldImage)
        assertEquals(67 to 90, cropped.width to cropped.height)
        // The stand-in's dance is an MP4 made from the cropped photo.
        assertTrue(work.imageUrl!!.endsWith(".mp4"))
        assertEquals("ftyp", String(URL(work.imageUrl).readBytes(), 4, 4))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShareActivity::class.java, launcher.follow().javaClass)
    }
}
