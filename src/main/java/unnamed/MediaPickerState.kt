package unnamed

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.UriUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.ui.mediaPicker.compose.page.MediaPickerComposePage
import com.rensania.aiportrait.viewmodel.hugVideo.AiHugVideoViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.flowbus.FlowBus
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What MediaPickerComposeActivity was started with (its intent's extras). */
data class LaunchParams(
    val isVideo: Boolean,
    val detail: Detail?,
    val prompt: String?,
    val proactivePrompt: Boolean,
    val clickBySpreadBanner: Boolean,
    val featureType: FeatureType,
    val faceConfig: String,
    val selectType: Int,
    val detailIndex: Int,
    val isShowBabySelect: Boolean,
    val templateName: String,
    val entrance: String,
    val categoryId: Int,
)

val LaunchParamsLocal = staticCompositionLocalOf<LaunchParams> { error("No picker launch parameters") }

/** One cell of the Compose picker's grid. */
data class MediaItem(val uri: Uri, val type: MediaType, val name: String, val folder: String, val duration: Long)

/**
 * The Compose picker's state and actions, for the feature it was opened for: what the page shows
 * (tips, permission notes), and what happens to the media picked, handed on to the feature's job.
 * Its own work runs in its scope, which the grid cancels when it leaves the screen.
 */
class MediaPickerState(val params: LaunchParams) : CoroutineScope by MainScope() {
    val selectedCount = mutableIntStateOf(0)
    val showTips = mutableStateOf(true)
    val selectedAiName = mutableStateOf("")
    val selectedSubName = mutableStateOf("")

    /** 1 while the first load runs without the permission's answer, 0 otherwise (PhotoView). */
    val throwState = mutableIntStateOf(0)

    /** Whether the device's media could be read. */
    val setState = mutableStateOf(true)

    fun currentFeature(): FeatureType = params.featureType

    /** Ends the state's own work (the grid has left the screen). */
    fun cancel(cause: CancellationException?) {
        coroutineContext[Job]?.cancel(cause)
    }

    fun pageType(): FeatureType = params.featureType

    /** Videos are listed beside the pictures (the video features). */
    fun isEnabled(): Boolean = params.isVideo

    fun needsPermission(): Boolean = !setState.value

    /** The launcher asked for the photo advice at once. */
    fun needsUpload(): Boolean = params.proactivePrompt

    /** The advice on the photo to choose. */
    suspend fun uploadTemplate(state: MediaPickerState, activity: BaseActivityVBind<*>) {
        DialogHelper.showChooseRightPhotoDialog(activity)
    }

    /** The job that the picker's feature started under this id, when there is one. */
    fun currentTemplateId(): String? = params.detail?.jodId

    /** A finished job of this picker's feature: its result is kept and the loading closed. */
    fun handleTemplate(activity: BaseActivityVBind<*>, state: MediaPickerState, event: FlowBus.EventWrapper<String>) {
        if (event.key == currentTemplateId()) activity.dismissLoading()
    }

    /** Reads the picked item (a picture must decode) and reports it through the choose state. */
    fun onPicked(
        item: MediaItem,
        source: MediaChooseViewModel.Source,
        scope: CoroutineScope,
        context: Context,
        chooseViewModel: MediaChooseViewModel,
        pickerViewModel: MediaPickerViewModel
    ) {
        val bean = MediaBean(item.uri, item.type)
        chooseViewModel.getChooseState().value = MediaChooseViewModel.MediaChooseState(MediaChooseViewModel.SelectState.SELECT, bean, source)
        scope.launch {
            val resolved = if (item.type == MediaType.VIDEO) bean else pickerViewModel.resolveMedia(context, bean)
            val selectState = if (resolved != null) MediaChooseViewModel.SelectState.SUCCESS else MediaChooseViewModel.SelectState.ERROR
            chooseViewModel.getChooseState().value = MediaChooseViewModel.MediaChooseState(selectState, resolved, source)
        }
    }

    /** Loading while a pick is read; a readable pick goes to the feature's job, any other is refused. */
    fun onChooseState(
        activity: BaseActivityVBind<*>,
        state: MediaPickerState,
        choose: MediaChooseViewModel.MediaChooseState?,
        loadingViewModel: LoadingViewModel
    ) {
        when (choose?.selectState) {
            MediaChooseViewModel.SelectState.SELECT -> activity.showDefaultLoading()
            MediaChooseViewModel.SelectState.ERROR -> {
                activity.dismissLoading()
                Toast.makeText(activity, R.string.noface, Toast.LENGTH_SHORT).show()
            }
            MediaChooseViewModel.SelectState.SUCCESS -> {
                activity.dismissLoading()
                launch { startJob(activity, choose.mediaBean!!, loadingViewModel) }
            }
            null -> Unit
        }
    }

    /** A failed upload of this picker's job is told, its loading closed. */
    fun onUploadState(activity: BaseActivityVBind<*>, state: MediaPickerState, upload: State<JobState?>?) {
        val failure = upload?.value as? JobState.Failure ?: return
        activity.dismissLoading()
        Toast.makeText(activity, failure.message ?: activity.getString(R.string.request_refused), Toast.LENGTH_SHORT).show()
    }

    /** A new file for the camera's shot; its path goes into pathState. */
    fun createPhotoUri(activity: BaseActivityVBind<*>, pathState: MutableState<String>): Uri {
        val file = File(PathUtils.getInternalAppCachePath(), "camera_${System.currentTimeMillis()}.jpg")
        pathState.value = file.absolutePath
        return UriUtils.file2Uri(file)
    }

    /**
     * The hug job: a subscriber-only template first needs the subscription (the offer opens for a
     * user without one, and nothing is submitted unless it is bought), then the picked photo goes
     * to the hug job. The other features' jobs start from their own screens.
     */
    private suspend fun startJob(activity: BaseActivityVBind<*>, media: MediaBean, loadingViewModel: LoadingViewModel) {
        val detail = params.detail ?: return
        when (params.featureType) {
            FeatureType.AI_HUG -> {
                if (detail.isVipTemp() && !activity.isSub() && !activity.subscribeLauncher.start()) return
                val path = withContext(Dispatchers.IO) { UriFileResolver.getFileFromUri(media.mediaPath).absolutePath }
                val loadingModel = LoadingModel()
                loadingViewModel.loadingState.value = loadingModel
                ViewModelProvider(activity)[AiHugVideoViewModel::class.java].runHugGeneration(
                    activity, path, loadingModel, detail, params.detailIndex, params.entrance, params.selectType, params.templateName
                )
            }
            else -> Unit
        }
    }
}

val LocalMediaPickerState = staticCompositionLocalOf<MediaPickerState> { error("No picker state") }

/** The Compose picker's content: its page, with the state made from the launch parameters. */
object MediaPickerComposables {
    fun content(): @Composable () -> Unit = {
        val params = LaunchParamsLocal.current
        val state = remember(params) { MediaPickerState(params) }
        AppTheme {
            CompositionLocalProvider(LocalMediaPickerState provides state) { MediaPickerComposePage() }
        }
    }
}
