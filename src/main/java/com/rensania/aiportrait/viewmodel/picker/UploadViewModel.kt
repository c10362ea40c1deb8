/*
 * Starts an image upload and drives a simulated percentage for the loading dialog. startLoading
 * turns named stage strings from the shared loadingState handle into fixed percentages. It also
 * starts a timer that adds one point per tick while progress sits between 80 and 94. It then shows
 * the loading view with that progress and hands the same handle to startUpload. startUpload runs
 * an UploadChain and forwards each emitted state into uploadState.
 */
package com.rensania.aiportrait.viewmodel.picker

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.model.materialApiBean.Detail
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AIPollUtils
import unnamed.AppSettings
import unnamed.CoroutineScopes
import unnamed.JobHandle
import unnamed.JobState
import kotlin.random.Random as RandomDelays
import unnamed.UploadChain

class UploadViewModel : ViewModel() {
    /**
     * Holds the latest chain state; postValue delivers it to observers on the main thread.
     */
    val uploadState = MutableLiveData<JobState>()
    /**
     * The lock covers only launching the coroutine; the flow collection itself runs later inside
     * viewModelScope.
     */
    @Synchronized
    fun startUpload(
        context: Context,
        path: String,
        detail: Detail,
        loadingState: JobHandle<String>,
        faceDetectResult: FaceDistributor.FaceDetectResult
    ) {
        "initEvent: ${AIPollUtils.pendingCount}"
        viewModelScope.launch(CoroutineScopes.main) {
            //初始化事件
            val chain = UploadChain(
                path,
                detail,
                loadingState,
                faceResult = faceDetectResult,
            )
            // Collection lasts until the flow completes or viewModelScope is cancelled when the
            // ViewModel is cleared.
            chain.start(context).collect { state ->
                uploadState.postValue(state)
            }
        }


    }

    /**
     * The upload is started on the passed uploadViewModel, so its uploadState receives the chain
     * states, while this instance owns the progress timer and listener.
     */
    fun startLoading(
        activity: FragmentActivity,
        detail: Detail,
        uploadViewModel: UploadViewModel,
        loadingState: JobHandle<String>,
        position: Int,
        faceDetectResult: FaceDistributor.FaceDetectResult
    ) {

        //1. 创建虚拟进度
        val virtualProgress = JobHandle<Int>(0)

        //2. 监听事件并更新虚拟进度
        loadingState.observe { state ->
            viewModelScope.launch {
                "loadingState: $state"
                // Each known stage sets a fixed value, and onStartHandler sets 95, higher than the
                // later handler stages 60 and 80. Every failure sets -1, and any other string
                // leaves progress unchanged.
                when (state) {
                    "onUploadStart" -> virtualProgress.value = 5

                    "onUploadSuccess" -> virtualProgress.value =
                        50

                    "onStartHandler" -> virtualProgress.value =
                        95

                    "onHandlerStart" -> virtualProgress.value =
                        60

                    "onHandlerFinish" -> virtualProgress.value =
                        80

                    "onDownloadFinish" -> virtualProgress.value =
                        100

                    "onDownloadImage" -> virtualProgress.value =
                        99  // 下载图片的状态

                    "onPreError" -> virtualProgress.value = -1
                    "onUploadFailure" -> virtualProgress.value = -1
                    "onHandlerFailure" -> virtualProgress.value = -1
                    "onDownloadFailure" -> virtualProgress.value =
                        -1
                }
            }
        }

        //3. 启动虚拟进度计时器
        viewModelScope.launch {
            delay(RandomDelays.nextLong(1000, 2000)) // 初始1-2秒延迟
            while (true) {
                val currentProgress = virtualProgress.value

                if (currentProgress != null) {
                    when {
                        // 达到95及以上时停止计时
                        currentProgress >= 95 -> return@launch
                        currentProgress >= 80 -> {
                            // Starting from 80 after onHandlerFinish, each 1–2 second tick adds
                            // one, reaching 95 after 15 ticks.
                            virtualProgress.value = currentProgress.plus(1)
                        }
                    }
                }


                // 计算下一次更新延迟
                val delay = RandomDelays.nextLong(1000, 2000)
                // Below 80, including 0 and -1, nothing changes and the loop keeps waiting until
                // progress climbs or the scope is cancelled.
                delay(delay) // 1-2秒延迟
            }
        }

        //4. 创建加载视图
        DialogHelper.showLoadingView(
            activity, AppSettings.current.imagePath!!, virtualProgress, loadingState, detail,
            position
        )
        //5. 上传
        uploadViewModel.startUpload(
            activity,
            AppSettings.current.imagePath!!,
            detail,
            loadingState,
            faceDetectResult
        )
    }

}
