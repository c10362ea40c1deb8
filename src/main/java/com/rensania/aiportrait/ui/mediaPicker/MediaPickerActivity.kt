/*
 * Turns a photo picked in the embedded media picker into a portrait job. A selection from
 * MediaChooseViewModel shows a loading dialog. A success then resolves the file and runs face
 * detection off the main thread, and subscription and usage checks decide whether select starts an
 * upload. UploadViewModel's New state inserts a history row, stores jobId and queues the job for
 * AIPollUtils polling, while its Failure state shows prompts and releases resources. FlowBus
 * completion and error events matched against jobId then open SaveActivity or delete the history
 * row.
 */
package com.rensania.aiportrait.ui.mediaPicker

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.databinding.ActivityMediaPickerBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.result.SaveActivity
import com.rensania.aiportrait.viewmodel.picker.UploadViewModel
import com.rensania.flowbus.FlowBus
import com.rensania.mediapicker.fragment.MediaPickerFragment
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.TipsPopupHelper
import unnamed.AppSettings
import unnamed.Event as EventTracker
import unnamed.FragmentHelper
import unnamed.JobHandle
import unnamed.JobState
import unnamed.LogWriter
import unnamed.ParamUtils
import unnamed.AIPollUtils
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppUtils
import unnamed.UriFileResolver
import unnamed.EventReporter

/**
 * Per-screen state: imagePath, faceResult and jobId are overwritten by each new selection, so only
 * the most recent job's bus events are matched.
 */
class MediaPickerActivity : BaseActivityVBind<ActivityMediaPickerBinding>() {

    /**
     * Set in the success path before select runs; select and HistoryInsert both read it, and
     * HistoryInsert dereferences it with !!, so an upload must never start without it.
     */
    private var imagePath: String? = null
    val chooseViewModel: MediaChooseViewModel by lazy {
        ViewModelProvider(this)[MediaChooseViewModel::class.java]
    }
    private val uploadViewModel: UploadViewModel by lazy {
        ViewModelProvider(this)[UploadViewModel::class.java]
    }
    private var jobId: String? = null

    /**
     * Kept so it can be forwarded to SaveActivity as the "faceDetectResult" extra when the job
     * completes.
     */
    private var faceResult: FaceDistributor.FaceDetectResult? = null
    /**
     * Holds the whole success flow for the latest selection so the usage-limit dialog can re-run
     * it, including the subscription gate and face detection; cleared in onDestroy so the closure
     * does not outlive the screen.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * The same handle is passed to startLoading and paired with the jobId in
     * AIPollUtils.pollQueue, linking the upload and the polling of one job.
     */
    private val tagState = JobHandle<String>("")
    /**
     * Null when the intent carries no "detail" extra, which is why every isVipTemp check compares
     * against true.
     */
    private val detail: Detail? by lazy {
        getParcelableExtraCompat("detail", Detail::class.java)
    }
    val showPrompt: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(".PROACTIVE_PROMPT", false)
    }
    /**
     * When true, the subscription gate in the success path runs even for templates that are not
     * VIP.
     */
    private val fromSpreadBanner: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(".CLICK_BY_SPREAD_BANNER", false)
    }

    /**
     * Must run after the listener is set, since performClick on prompt only works once a click
     * handler exists.
     */
    fun initEvent() {
        binding.back.setOnClickListener {
            finish()
        }
        binding.prompt.setOnClickListener {
            lifecycleScope.launch { DialogHelper.showChooseRightPhotoDialog(this@MediaPickerActivity) }
        }
        // Going through performClick makes the automatic prompt take the same path as a user tap.
        if (showPrompt) binding.prompt.performClick()
    }

    fun initViewModel() {
        // SELECT shows the loading dialog; SUCCESS and ERROR are expected afterwards to close it.
        chooseViewModel.getChooseState().observe(this) {
            when (it.selectState) {
                MediaChooseViewModel.SelectState.SUCCESS -> {
                    // The closure captures this state snapshot `it`, so a retry through
                    // pendingAction reprocesses the same media and source.
                    pendingAction = {
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Template needs VIP or unlock before the photo is processed
                            if (detail?.isVipTemp() == true || fromSpreadBanner) {
                                // The subscribe screen only opens for non-VIP users. A declined
                                // unlock closes the loading dialog before any file or face work.
                                if (!isSub() && !subscribeLauncher.start()) {
                                    dismissLoading()
                                    return@launch
                                }
                            }
                            // Resolves the picked media URI to a local file; its absolute path is
                            // what face detection, AppSettings and the history row all use.
                            imagePath = UriFileResolver.getFileFromUri(it.mediaBean?.mediaPath).absolutePath
                            faceResult = FaceDistributor.detectFaces(this@MediaPickerActivity, imagePath!!)
                            dismissLoading()
                            // With zero faces, the message depends on the source: CAMERA asks for
                            // a retake, SELECT uses the generic no-face text, and any other source
                            // shows nothing.
                            if (faceResult?.faceNumber!! <= 0) {
                                withContext(Dispatchers.Main) {
                                    when (it.from) {
                                        MediaChooseViewModel.Source.CAMERA ->
                                            showNoFace(getString(R.string.no_face_detected_please_retake))

                                        MediaChooseViewModel.Source.SELECT ->
                                            showNoFace(getString(R.string.noface))

                                        else -> {}
                                    }
                                }
                                return@launch
                            }
                            // Subscribers never reach the subscribe screen; with portrait time
                            // left they go to select, otherwise they only get a prompt.
                            if (isSub()) {
                                if (ParamUtils.hasPortraitTime(this@MediaPickerActivity)) {
                                    select(it.from == MediaChooseViewModel.Source.SELECT, faceResult!!)
                                } else {
                                    DialogHelper.showSimplePrompt(
                                        this@MediaPickerActivity, R.string.prompt_describe_04, R.string.ok
                                    )
                                }
                                return@launch
                            }
                            // Non-subscribers go straight to select only for a non-VIP template
                            // with portrait time left; every other case falls through to the
                            // subscribe screen.
                            if (detail?.isVipTemp() != true && ParamUtils.hasPortraitTime(this@MediaPickerActivity)) {
                                select(it.from == MediaChooseViewModel.Source.SELECT, faceResult!!)
                                return@launch
                            }
                            withContext(Dispatchers.Main) {
                                dismissLoading()
                            }
                            // select runs only if start reports success; a declined subscription
                            // leaves the screen as it is.
                            if (subscribeLauncher.start()) {
                                select(it.from == MediaChooseViewModel.Source.SELECT, faceResult!!)
                            }
                        }
                    }
                    // Run at once on success; stored first so the failure handler can invoke the
                    // same flow again.
                    pendingAction?.invoke()
                }

                // Closes the loading dialog opened in the SELECT branch.
                MediaChooseViewModel.SelectState.ERROR -> {
                    showToastMessage(getString(R.string.noface))
                    dismissLoading()
                }

                // Reports which source the user picked from, then shows the loading dialog that
                // the SUCCESS or ERROR branch later closes.
                MediaChooseViewModel.SelectState.SELECT -> {
                    when (it.from) {
                        MediaChooseViewModel.Source.CAMERA -> {
                            //相机选择完成
                            AppSettings.current.bundle?.let { it1 ->
                                EventTracker.event(
                                    this@MediaPickerActivity, "Camera_Clk", it1
                                )
                            }
                        }

                        //相册选择完成
                        MediaChooseViewModel.Source.SELECT -> {
                            AppSettings.current.bundle?.let { it1 ->
                                EventTracker.event(
                                    this@MediaPickerActivity, "Photo_Clk", it1
                                )
                            }
                        }

                        else -> {}
                    }
                    showDefaultLoading()
                }

                else -> {}
            }
        }
        uploadViewModel.uploadState.observe(this) {
            when (it) {
                is JobState.New -> {
                    // History is written off the main thread; jobId only becomes available for bus
                    // matching once that insert finishes.
                    lifecycleScope.launch(Dispatchers.IO) {
                        HistoryInsert(it)
                    }
                    //插入数据库
                }

                is JobState.Failure -> {
                    // Both codes in the first group get the same simple prompt; the second group
                    // offers a VIP dialog.
                    when (it.code) {
                        403201, 403200 ->
                            DialogHelper.showSimplePrompt(
                                this, R.string.prompt_describe_04, R.string.ok
                            )

                        403100, 404200 -> {
                            // 提示升级VIP
                            DialogHelper.showDialogNotVipLimit(
                                this,
                                R.string.sorry_your_usage_limit_has_been_reached,
                                R.string.remove_all_restrictions
                            ) {
                                // Accepting the dialog re-runs the captured flow for the last
                                // selection from the start.
                                pendingAction?.invoke()
                            }
                        }

                        else -> {
                            // 处理其他错误
                            val tips =
                                if (it.message.isNullOrEmpty()) getString(R.string.failed_to_load_please_try_again_later) else it.message
                            // Falls back to a generic retry message when the server message is
                            // null or empty.
                            TipsPopupHelper().withTips(this, tips, dimAmount = 0.2f).show()
                        }
                    }
                    // Every error, whatever its code, frees the job's seed and image and decrements
                    // `pendingCount`. This balances the increment made in `select` before the
                    // upload starts.
                    ParamUtils.releaseUsedResources(it.job?.detail!!)
                    AIPollUtils.pendingCount--
                    val title = AppUtils.toSlug(it.job?.detail?.title?.translate?.en)
                    EventReporter.reportPortraitResult(
                        this,
                        "Portrait_${if (it.job?.detail?.isVipTemp() == true) "Y" else "N"}_$title",
                        it.code!!
                    )
                    LogWriter.append("error ${it.code}:${it.message}")
                }
            }

        }
    }

    fun initFlowBus() {
        // Each event carries a job key and a value; the value is used as the result path when
        // there is no watermark result.
        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED").register(this) {
            // The bus is shared, so events are matched against this screen's `jobId`.
            // That field is only set after the history row is inserted, and until then every event
            // is ignored.
            if (it.key == this.jobId) {
                val appSettings = AppSettings
                // A non-empty waterResult takes priority: it becomes resultPath and SaveActivity
                // gets isWater true plus this jobId.
                if (!appSettings.current.waterResult.isNullOrEmpty()) {
                    appSettings.current.resultPath = appSettings.current.waterResult
                    startActivity(Intent(this, SaveActivity::class.java).apply {
                        putExtra("isWater", true)
                        putExtra("faceDetectResult", faceResult)
                        putExtra("waterJodId", jobId!!)
                    })
                } else {
                    appSettings.current.resultPath = it.value
                    startActivity(Intent(this, SaveActivity::class.java).apply {
                        putExtra("faceDetectResult", faceResult)
                        putExtra("isWater", false)
                    })
                }
                // The history update runs after SaveActivity is started and off the main thread,
                // so the new screen does not wait for it.
                lifecycleScope.launch(Dispatchers.IO) {
                    val historyDao = DataBase.getInstance(this@MediaPickerActivity).getHistoryDao()
                    val data = historyDao.getHistoryByJobId(it.key!!)
                    if (data != null) {
                        data.state = 2
                        // Reads resultPath after one of the branches above has set it, so the row
                        // stores the same path that SaveActivity uses.
                        data.imageUrl = AppSettings.current.resultPath
                        historyDao.updateHistory(data)
                        // The template is rebuilt from the JSON stored at insert time, so the
                        // completion event describes the job's own template rather than the
                        // current AppSettings one.
                        val detail = GsonUtils.getGson().fromJson(data.detail, Detail::class.java)
                        val b = Bundle()
                        val title = AppUtils.toSlug(detail?.title?.translate?.en)
                        val vip = if (detail?.isVipTemp() == true) "Y" else "N"
                        b.putString("Template", "${AppSettings.current.typeId}_${vip}_$title")
                        EventTracker.event(this@MediaPickerActivity, "Portrait_Complete", b)
                    }
                }
            }
        }
        // Errors for other jobs are ignored; a match closes loading, removes the job's history row
        // and shows a tip.
        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR").register(this) {
            if (it == this.jobId) {
                dismissLoading()
                lifecycleScope.launch(Dispatchers.IO) {
                    val historyDao = DataBase.getInstance(this@MediaPickerActivity).getHistoryDao()
                    val data = historyDao.getHistoryByJobId(it)
                    if (data != null) {
                        historyDao.deleteHistory(data)
                    }
                }
                TipsPopupHelper().withTips(
                    this,
                    getString(R.string.something_went_wrong_please_check),
                    dimAmount = 0.2f
                ).show()
            }
        }

    }

    /**
     * Runs from an IO coroutine, so UI work is moved to Main explicitly; with no capacity, no
     * event is sent and no upload starts.
     */
    private suspend fun select(isAlbum: Boolean, faceResult1: FaceDistributor.FaceDetectResult) {
        if (AIPollUtils.hasCapacity()) {
            AppSettings.current.imagePath = imagePath
            AppSettings.current.resultPath = null
            val b = Bundle()
            // Example: typeId 5 with a non-VIP template gives "5_N_" followed by the title slug.
            val title = AppUtils.toSlug(AppSettings.current.detail?.title?.translate?.en)
            val vip = if (AppSettings.current.detail?.isVipTemp() == true) "Y" else "N"
            b.putString(
                "Template",
                "${AppSettings.current.typeId}_${vip}_$title"
            )
            b.putString("item_name", if (isAlbum) "Photo" else "Camera")//埋点
            EventTracker.event(this, "Portrait_Photo_Selected", b)
            // Launched on the lifecycle scope; pendingCount is raised before startLoading, and a
            // Failure decrements it again.
            lifecycleScope.launch {
                AIPollUtils.pendingCount++
                uploadViewModel.startLoading(
                    this@MediaPickerActivity,
                    AppSettings.current.detail!!,
                    uploadViewModel,
                    tagState,
                    AppSettings.current.typeId!!,
                    faceResult1
                )
            }
        } else {
            withContext(Dispatchers.Main) {
                TipsPopupHelper().withTips(
                    this@MediaPickerActivity,
                    getString(R.string.something_went_wrong_please_check),
                    dimAmount = 0.2f
                ).show()
            }
        }
    }

    /**
     * The picker fragment is placed into the mediaPicker container before any observers are
     * attached.
     */
    fun initFragment() {
        FragmentHelper.replaceFragment(
            supportFragmentManager,
            MediaPickerFragment(),
            binding.mediaPicker.id
        )
        AppSettings.current.bundle?.let { EventTracker.event(this, "Photopg_show", it) }
    }

    /**
     * Order matters: the fragment and click handlers are set up first, then the observers and bus
     * listeners that react to picker and upload state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment()
        initEvent()
        initViewModel()
        initFlowBus()
        trackFirstClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the stored closure and the state snapshot it captured.
        pendingAction = null
    }

    fun trackFirstClick() {
        EventTracker.eventAfFirst(this, "first_click")
    }

    private fun showNoFace(message: String) {
        TipsPopupHelper().withTips(this, message, dimAmount = 0.85f).show()
    }

    /**
     * Called on an IO coroutine when a job is created; it inserts a history row holding the photo
     * path, creation time, job id, template JSON and typeId.
     */
    private fun HistoryInsert(it: JobState.New) {
        LogWriter.append("jobId:${it.jobId}")
        DataBase.getInstance(this).getHistoryDao().insertHistory(
            HistoryData(
                0,
                null,
                imagePath!!,
                System.currentTimeMillis(),
                0,
                it.jobId!!,
                GsonUtils.getGson().toJson(it.params!!.detail),
                0,
                AppSettings.current.typeId!!
            )
        )
        // Set only after the insert, so a bus event for this job can always find its history row.
        this@MediaPickerActivity.jobId = it.jobId
        AIPollUtils.pollQueue.add(Pair(it.jobId, this@MediaPickerActivity.tagState))
        // The job is queued before polling starts on this screen's lifecycle scope, so the poller
        // sees it.
        AIPollUtils.start(this@MediaPickerActivity.lifecycleScope)
    }

    companion object
}
