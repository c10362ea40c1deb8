package com.rensania.aiportrait.viewmodel.aiTattoo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.hitpaw.imagehandler.ImageNativeUtils
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import java.util.UUID
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AiPhotoMapper
import unnamed.AppDirs
import unnamed.JobState
import unnamed.ParamUtils
import unnamed.SingletonClient
import unnamed.TaskSubmitter
import unnamed.UploadException

/**
 * The AI tattoo job: the painted part of the picture, in the chosen tattoo style (a ComfyUI
 * template), is uploaded, submitted and polled (TattooJobStatusPoller, TattooStatusHandler); the
 * result is put back on the picture and kept in the works history. The screen observes
 * [resultLiveData] for the result's path and [statusLiveData] for refusals (TattooStatusObserver:
 * 15 the purchase prompt, 16 the subscription, any other the failure).
 */
class AiTattooViewModel : ViewModel() {
    var isObserving = false
    val statusLiveData = MutableLiveData<Int>()
    val resultLiveData = MutableLiveData<String>()
    private var finishTime = 0L

    fun markFinishTime(time: Long) {
        finishTime = time
    }

    /**
     * Puts a tattoo in [style] where [mask] is painted on the picture at [picturePath]; the
     * loading screen follows [loadingModel].
     */
    fun generate(activity: BaseActivityVBind<*>, style: Detail, picturePath: String, mask: Bitmap, loadingModel: LoadingModel) {
        viewModelScope.launch {
            TattooStatusCoroutine(this@AiTattooViewModel, activity).run(this)
            val config = JSONObject(style.config)
            val side = config.optJSONArray("input_list")?.let { inputs ->
                (0 until inputs.length()).map { inputs.getJSONObject(it) }.firstOrNull { it.optInt("type") == 7 }?.optInt("side", 10)
            } ?: 10
            val mixPath = PathUtils.getInternalAppCachePath() + "/tattoo/" + UUID.randomUUID() + ".png"
            val mixed = withContext(Dispatchers.IO) {
                val picture = BitmapFactory.decodeFile(picturePath) ?: return@withContext false
                ImageNativeUtils.getInstance().getMixSrcAndAlpha(picture, mask, mixPath, config.optInt("limit", 1024))
            }
            if (!mixed) {
                statusLiveData.postValue(12)
                return@launch
            }
            TattooLoadingCoroutine(activity).run()
            val startTime = System.currentTimeMillis()
            val url = try {
                suspendCoroutine<String> { continuation -> launch(Dispatchers.IO) { TattooUploadCoroutine(activity, mixPath, continuation).run() } }
            } catch (e: UploadException) {
                loadingModel.loadingState.value = "onUploadFailure"
                statusLiveData.postValue(12)
                return@launch
            }
            val params = ParamUtils.createComfyUIParams(activity, style, AiPhotoMapper.toPhotoModel(style))
            val job = TaskSubmitter.submitComfyUi(params, url, loadingModel.loadingState)
            val jobId = (job as? JobState.New)?.jobId
            if (jobId.isNullOrEmpty()) {
                statusLiveData.postValue(if (job is JobState.Failure) failureStatus(job.code) else 12)
                return@launch
            }
            TattooJobIdLogger(job, this@AiTattooViewModel, startTime).run(this)
            val statuses = flow<TaskModelList> { TattooJobStatusPoller(jobId).run(this) }.flowOn(Dispatchers.IO)
            val detailJson = GsonUtils.toJson(style)
            launch(Dispatchers.IO) {
                TattooFlowCoroutine(statuses, this@AiTattooViewModel, picturePath, activity, jobId, detailJson, loadingModel, Pair(picturePath, mixPath), side)
                    .run(this)
            }
        }
    }

    /** The status that the screen shows for a refused submit: 403213 and 403214 have their own. */
    private fun failureStatus(code: Int?): Int = when (code) {
        403213 -> 15
        403214 -> 16
        else -> 12
    }

    /** Downloads the result at [resUrl] into the works folder; "" when it can't be had. */
    suspend fun waitForResult(resUrl: String): String {
        val target = AppDirs.imageDir + "tattoo_" + UUID.randomUUID() + ".png"
        FileUtils.createOrExistsFile(target)
        val client = SingletonClient.getInstance()
        return client.download(client.newRequest("https://storage.example/", false), resUrl, target) ?: ""
    }
}
