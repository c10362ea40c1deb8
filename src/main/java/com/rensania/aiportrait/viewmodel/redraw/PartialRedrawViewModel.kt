/*
 * Runs a partial-redraw job from start to finish. doPartialRedraw loads a material config and
 * checks credits. It then merges the source image with the user's mask into a cached PNG, submits
 * the generation request and collects what the submission emits. When that collector sees a
 * started job id, startPolling asks the job-status endpoint every two seconds and passes each
 * parsed status list to TaskListCollector. requestJson and uploadResult carry the config and the
 * source/mask paths from doPartialRedraw to startPolling. If either is null when polling starts,
 * no polling happens. The LiveData fields report result path, status, error type and raw codes to
 * the UI.
 */
package com.rensania.aiportrait.viewmodel.redraw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.ImageGenerator
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.model.networkBean.TaskModelList
import com.rensania.aiportrait.network.MaterialUtils
import com.rensania.aiportrait.ui.loading.LoadingFragment
import com.hitpaw.imagehandler.ImageNativeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.blankj.utilcode.util.ImageUtils as BitmapUtils
import unnamed.ProcessingGate as CreditChecker
import unnamed.TaskLauncher as CreditEvents
import unnamed.FeatureType
import com.blankj.utilcode.util.FileUtils
import unnamed.SingletonClient as HttpClient
import com.blankj.utilcode.util.GsonUtils
import unnamed.LogWriter as Logger
import com.blankj.utilcode.util.PathUtils as PathProvider
import unnamed.ApiResultHelper as ResultChecker
import unnamed.DownloadResult as TaskResult
import unnamed.TaskSubmitter
import java.util.UUID

class PartialRedrawViewModel : ViewModel() {
    /**
     * Defaults to true; TaskListCollector writes waiting, converting and completed history records
     * only while this is true.
     */
    val pollingState = MutableLiveData<Boolean>(true)
    var resultImage = MutableLiveData<String?>()
    var statusMessage = MutableLiveData<String?>()
    /**
     * Receives UI error types: the mapping in createTaskCollector, or 12 from TaskListCollector on
     * a job error or a failed download.
     */
    var errorCode = MutableLiveData<Int?>()
    /**
     * On a submission error this receives the raw server code, not a percentage.
     */
    var progress = MutableLiveData<Int?>()
    var completedFlag = MutableLiveData<Boolean?>()
    private var pollStartTime: Long = 0
    /**
     * Written when the request is submitted, again when the job starts, and again when
     * TaskListCollector publishes a result.
     */
    var lastResultTime: Long = 0
    /**
     * Holds the coroutine that collects the polling flow; that coroutine ends when
     * TaskListCollector cancels its scope on a terminal status.
     */
    private var pollJob: Job? = null
    /**
     * first is the source image path, second is the cached mixed mask PNG; both go into
     * CustomDetail and into native post-processing.
     */
    private val uploadResult = MutableLiveData<Pair<String, String>?>()
    /**
     * Raw material config JSON; startPolling reads it again to find the side value.
     */
    private val requestJson=MutableLiveData<String>()

    /**
     * Sets up the status poll for one job id; the flow below is cold, so no request is made unless
     * the early returns pass and collection starts.
     */
    private fun startPolling(
        jobId: String,
        sourcePart: String,
        pContext: Context,
        m: LoadingModel
    ) {
        Logger.append("Partial Redraw Start polling $jobId")
        // Loops without end; only cancelling the collecting coroutine stops it.
        val pollFlow = flow {
            while (true) {
                val service = HttpClient.getInstance().newRequest("https://api.example", false)
                val map = mutableMapOf<String, Any>()
                map["job_ids"] = mutableListOf(jobId)
                val obj = HttpClient.getInstance().postData(service,"/api/v2/job-status", map)
                // A failed response or an unparseable body emits nothing; the loop still waits and
                // asks again.
                if(ResultChecker.isSuccess(obj)){
                    var parseList: TaskModelList? = null
                    try {
                        // Turns the response data into JSON and back into a TaskModelList; parse
                        // errors are swallowed so one bad reply does not end polling.
                        val result =
                            GsonUtils.getGson().toJson(obj?.getData())
                        parseList = GsonUtils.getGson().fromJson(result, TaskModelList::class.java)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    if (parseList != null) emit(parseList)
                }
                delay(2000)
            }
        }.flowOn(Dispatchers.IO)
        // Returns silently, with no job polled, if the source/mask pair or the config has not been
        // set.
        val  sourceString=uploadResult.value?:return
        val  input = requestJson.value?:return
        val  side  =   parseSide(input)
        // Serialized once into detailJson, which TaskListCollector attaches to every history
        // record for this job.
        val detail= CustomDetail(
            input=sourceString.first,
            mask=sourceString.second,
            fidelity=side
        )

        val detailJson = GsonUtils.getGson().toJson(detail)
        pollJob =
            viewModelScope.launch(Dispatchers.IO) {
                // Passing this launched scope lets TaskListCollector cancel it, which ends collect
                // and the endless request loop together.
                pollFlow.collect(TaskListCollector(this@PartialRedrawViewModel,sourcePart,pContext,jobId,detailJson,m,sourceString,side,this))
            }
    }

    /**
     * Returns the side of the first input_list entry whose node is "41", or 10 if none matches.
     * For example, entries with nodes "3" and then "41" carrying side 5 give 5. An entry without
     * node, or a matching one without side, throws JSONException.
     */
    private  fun parseSide(input: String):Int{
        val jsonObject = JSONObject(input)
        val jsonArray = jsonObject.getJSONArray("input_list")
        for (i in 0 until jsonArray.length()){
            val o  = jsonArray.getJSONObject(i)
            if(o.getString("node") == "41"){
                return o.getInt("side")
            }
        }
        return 10
    }

    /**
     * Reads the top-level limit for the native mix; throws JSONException if the key is absent.
     */
    private   fun parseLimit(input:String):Int{
        val jsonObject = JSONObject(input)
       return jsonObject.getInt("limit")
    }

    private fun onContextReady(pContext: Context, text: String) {
    }

    /**
     * Fire-and-forget on the IO dispatcher; the work is dropped if the ViewModel is cleared first.
     */
    private fun  runInViewModelScope(function: () -> Unit) {
        viewModelScope.launch (Dispatchers.IO){
            function.invoke()
        }
    }


    /**
     * Each input_list entry becomes its own JSON string. Type 7 entries get a blank url, type 6
     * entries get originPath and the rest are copied unchanged. For example, entries of type 6 and
     * 7 with originPath "a.png" give url "a.png" and url "". output_list is copied as strings, and
     * workflow is read as is.
     */
    private fun buildAiPhotoModel(input: String, originPath: String): AIPhotoModel {
        val m = AIPhotoModel()
        val jsonObject = JSONObject(input)
        val jsonArray = jsonObject.getJSONArray("input_list")
        val list = mutableListOf<String>()

        for (it in 0 until jsonArray.length()) {
            val o = jsonArray.getJSONObject(it)
            if (o.getInt("type") == 7) {
                o.put("url", "")  //图片url为空
            }
            if(o.getInt("type") == 6){
                o.put("url", originPath)
            }
            list += o.toString()
        }
        jsonObject.getJSONArray("input_list")
        m.inputList = list
        val outputArr = jsonObject.getJSONArray("output_list")
        m.outputList =  buildList(outputArr.length()) {
            for (i in 0 until outputArr.length()) {
                add(outputArr.getString(i))
            }
        }
        m.workflow = jsonObject.getString("workflow")
        return m
    }

    /**
     * Handles only Error and Started from the submission flow; every other result type is ignored.
     */
    private fun createTaskCollector(
        sourcePath: String,
        pContext: BaseActivityVBind<*>,
        loadingModel: LoadingModel
    ) :FlowCollector<TaskResult> {
        return  object : FlowCollector<TaskResult> {
            override suspend fun emit(value: TaskResult) {
                when (value) {
                    is TaskResult.Error -> {
                        // Maps server codes to UI error types. Only unlisted codes go to
                        // CreditEvents.showError, and they become type 4. For example, 403201
                        // gives 8 and 401 gives 11.
                        val errorType = when (value.code) {
                            403100 -> 7
                            403213 -> 15
                            403200, 403201, 403202 -> 8
                            401 -> 11
                            403205 -> 14
                            else -> {
                                value.code?.let {
                                    CreditEvents.showError(
                                        pContext,
                                        it,
                                        FeatureType.AI_REDRAW.ordinal
                                    )
                                }
                                4
                            }
                        }
                        errorCode.postValue(errorType)
                        value.code?.let { progress.postValue(it) }
                        onContextReady(pContext, value.code.toString())
                        // Code 403100 (type 7) leaves statusMessage as it is; every other error
                        // clears it.
                        if (errorType != 7) {
                            statusMessage.postValue("")
                        }
                        Logger.append("PartialRedraw handle failed: ${value.code}==${value.message ?: ""}")
                    }

                    is TaskResult.Started -> {
                        // The time is taken when the Started value arrives, but lastResultTime is
                        // written later on an IO coroutine.
                        val create =
                            System.currentTimeMillis()
                        val doId = value.jobId
                        // With a null job id no polling starts, but the credit report below still
                        // runs.
                        if (doId != null) {
                            startPolling(doId, sourcePath, pContext, loadingModel)
                        }
                        this@PartialRedrawViewModel.runInViewModelScope {
                            Logger.append("PartialRedraw  jodId: ${value.jobId}")
                            lastResultTime = create
                        }
                        // The amount reported is the cached consumption value for the redraw
                        // feature.
                        val consumeCredit =
                            DataHelper.PointsCache.getConsumeCredit(FeatureType.AI_REDRAW)
                        CreditEvents.reportConsumption(FeatureType.AI_REDRAW.ordinal,consumeCredit)
                    }
                    else -> {}
                }
            }
        }
    }
    /**
     * 执行局部重绘请求
     * @param pContext BaseActivityVBind 上下文
     * @param sourcePart String 源图输入路径
     * @param cachePart String 输入图片路径
     * @param userBitmap Bitmap 用户编辑后的位图
     * @param loadingModel LoadingModel 加载模型
     */
    suspend fun doPartialRedraw(
        pContext: BaseActivityVBind<*>,
        sourcePart: String,//原图
        cachePart: String,
        userBitmap: Bitmap,   //用户涂抹后的
        loadingModel: LoadingModel
    ) {
        // Fixed path, so each run overwrites the same pre-processing file.
        var cachBeforeProcessPart =
            PathProvider.getInternalAppCachePath() + "/cache_image/partial_redraw/cache_pre_processing.png"
        pContext.showDefaultLoading()
        val loadTestMaterial = MaterialUtils.loadTestMaterial(this.viewModelScope)
        StringBuilder().append("doPartialRedraw: ${loadTestMaterial?.config}")
        val input = loadTestMaterial?.config
         // A null or blank config shows a toast, hides the loading view and aborts before any
         // credit check.
         if(input== null || input.isBlank()){
             pContext.showToast(R.string.something_went_wrong_please_check)
             pContext.dismissLoading()
             Logger.append("doPartialRedraw take materiel error")
            return
         }

        requestJson.postValue(input)
         pContext.dismissLoading()

        // When the check fails, the method returns with loading already dismissed and nothing
        // submitted.
        val allowed = CreditChecker.check(pContext, FeatureType.AI_REDRAW)
        if (!allowed){return  }

        pContext.showDefaultLoading()
        // The request is built from the config with cachePart as the type-6 url; it is submitted
        // only later, after the mix succeeds.
        val response = ImageGenerator.generate(pContext, cachBeforeProcessPart, buildAiPhotoModel(input, cachePart))
        FileUtils.createOrExistsFile(cachBeforeProcessPart)
        val srcBitmap = BitmapFactory.decodeFile(sourcePart)
        val originWidth = srcBitmap.width
        val originHeight = srcBitmap.height
        // The mask is scaled to the source's size so the native mix gets matching bitmaps;
        // userBitmap is recycled only when scaling made a new bitmap.
        val maskBitmap = BitmapUtils.scale(userBitmap, originWidth, originHeight)
        if (maskBitmap != userBitmap) {
            userBitmap.recycle()
        }
        // Mixes source and mask into cachBeforeProcessPart using the config's limit; false makes
        // the method return after cleanup without submitting.
        val todo =  ImageNativeUtils.getInstance().getMixSrcAndAlpha(srcBitmap!!,maskBitmap!!,cachBeforeProcessPart,parseLimit(input))
        // Posted before the success check, so the pair is stored even when the mix fails.
        uploadResult.postValue(Pair(sourcePart,cachBeforeProcessPart))
        srcBitmap.recycle()
        pContext.dismissLoading()
        if (!todo) return
        pollStartTime =  System.currentTimeMillis()
        lastResultTime = System.currentTimeMillis()
        // The loading fragment is attached on the main thread, as fragment transactions need.
        withContext(Dispatchers.Main){
            LoadingFragment.launchRedraw(pContext.supportFragmentManager,R.id.loadingContainer)
        }

        val timer =  TaskSubmitter.submit(pContext,response,loadingModel)
        val task = createTaskCollector(sourcePart,pContext,loadingModel)
        // Suspends until the submission flow completes; errors and job start arrive through the
        // collector built above.
        timer.collect(task)
    }

    companion object {
        /**
         * Downloads [path] to a local file, retrying up to [maxRetries] times; returns "" on failure.
         */
        suspend fun upload(path: String, maxRetries: Int = 10): String {
            // Each attempt downloads into the same UUID-named target and stops at the first
            // non-blank path. With the default 10, three blank results and then a success take
            // four attempts. A maxRetries of 0 never downloads and returns "".
            var uploadPath = ""
            var attempts = 0
            val target = PathProvider.getInternalAppDataPath() +
                    "/files/Image/partial_redraw/" +
                    UUID.randomUUID().toString() +
                            ".png"
            val service = HttpClient.getInstance().newRequest(
                "https://storage.example/", false)
            while (attempts < maxRetries) {
               FileUtils.createOrExistsFile(target)
                val client = HttpClient.getInstance()
                uploadPath = client.download(service,path,target) ?: ""
                if (uploadPath.isBlank()) {
                    attempts++
                } else {
                    break
                }
            }
            // After every attempt fails, the created target file is deleted so no empty file is
            // left behind.
            if (uploadPath.isBlank()) {
                FileUtils.delete(target)
                return ""
            }
            return uploadPath
        }
    }
}
