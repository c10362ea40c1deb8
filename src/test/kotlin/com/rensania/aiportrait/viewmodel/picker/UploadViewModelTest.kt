package com.rensania.aiportrait.viewmodel.picker

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.model.faceBean.FaceBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import unnamed.AppPrefs
import unnamed.JobHandle
import unnamed.JobState
import unnamed.MaterialUtils
import java.io.File

/** The upload chain's checks: without the photo permission a portrait job stops before any upload (the whole job: PortraitJobTest). */
@RunWith(RobolectricTestRunner::class)
class UploadViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Turns the main looper, where the view model and the loaders post their work, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun runJob(): JobState {
        // The job starts from a screen of the running app, whose start prepares the log and the
        // user's mark.
        AppPrefs.disableFirstGuide(app)
        AppLauncher().launch()
        val category = CoroutineScope(Dispatchers.IO).async { MaterialUtils.getCatDetailByTypeId(1001) }
        waitFor { category.isCompleted }
        val template = category.getCompleted()!!.detail[0]
        val photo = File(app.cacheDir, "portrait.png")
        photo.outputStream().use {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 80)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val face = FaceBox().apply { left = 16; top = 16; right = 80; bottom = 80 }
        val viewModel = UploadViewModel()
        viewModel.startUpload(app, photo.path, template, JobHandle(""), FaceDistributor.FaceDetectResult(1, arrayListOf(face)))
        waitFor { viewModel.uploadState.value != null }
        return viewModel.uploadState.value!!
    }

    @Test
    fun withoutThePhotoPermissionNothingIsUploaded() {
        val state = runJob()
        assertEquals(1007, (state as JobState.Failure).code)
    }
}
