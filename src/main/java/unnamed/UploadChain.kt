/*
 * Runs one portrait upload job as a flow of JobState results. It builds request parameters by
 * model type and may first crop the face into a new file. It then runs the permission, network and
 * parameter checks. The first failed check is emitted and ends the chain. Otherwise it uploads,
 * calls the server and reports a timing event at each step boundary.
 */
package unnamed

import android.content.Context
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.model.materialApiBean.Detail
import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class UploadChain(
    val path: String,
    val seedDetail: Detail,
    val loadingState: JobHandle<String>,
    val secondDetail: Detail? = null,
    val faceResult: FaceDistributor.FaceDetectResult? = null
) {
    suspend fun start(context: Context): Flow<JobState> {
        return channelFlow<JobState> {
            // Holds the original path until a face crop replaces it with the cropped file's path.
            // The parameter check and the reported file use this value.
            var reallyPath = path

            LogWriter.append("-------------------------------------")

            val aiPhotoModel = AiPhotoMapper.toPhotoModel(seedDetail)

            val baseParams = if (aiPhotoModel.modelType == "AIPhoto") {
                ParamUtils.createAIPhotoParams(context, seedDetail, aiPhotoModel)
            } else {
                // 判断是否需要裁剪
                if (aiPhotoModel.needsFaceCrop()) {
                    // A model that needs a crop requires faceResult, so a null faceResult throws
                    // here.
                    reallyPath = FaceDistributor.clipFaceAndSave(path = reallyPath, tempBox = faceResult!!.faceBox, aiModelData = aiPhotoModel)
                }

                ParamUtils.createComfyUIParams(
                    context = context,
                    detail = seedDetail,
                    model = aiPhotoModel
                )
            }

            // All three checks run before any result is examined, so the network and parameter
            // checks still run when permission is missing.
            val checkStoragePermission = UploadStepUtils.checkStoragePermission()

            //1. 检查网络&&创建任务
            val checkNetPortNetwork = UploadStepUtils.checkNetwork(context, baseParams, loadingState)

            //2. 检查传参合法性
            val checkParamsResult = UploadStepUtils.paramsCheck(context, reallyPath, baseParams)

            val startTime = System.currentTimeMillis()
            val file = File(reallyPath)

            if (!checkStoragePermission) {
                // Missing storage permission is sent as failure code 1007 with an empty message.
                loadingState.value = "onPreError"
                send(JobState.Failure("", 1007, baseParams))
            } else if (!JobState.isSuccess(checkNetPortNetwork)) {
                send(checkNetPortNetwork)
            } else if (!JobState.isSuccess(checkParamsResult)) {
                send(checkParamsResult)
            } else {
                val eventTime = System.currentTimeMillis()

                // Each event's endTime is the start time of its own step, so the four events
                // form a chain of step durations.
                EventReporter.eventHandle(context = context, event = "Portrait_Upload_Prepare", startTime = eventTime, endTime = startTime, outputFile = file)

                //3. oss上传
                val uploadState = UploadStepUtils.oSSUpload(context, baseParams, loadingState)

                // A failed upload is sent unchanged and skips the server request and the last two
                // events.
                if (!JobState.isSuccess(uploadState)) {
                    send(uploadState)
                } else {
                    val uploadTime = System.currentTimeMillis()
                    EventReporter.eventHandle(context = context, event = "Portrait_Upload_Finish", startTime = uploadTime, endTime = eventTime, outputFile = file)

                    val progressRequestTime = System.currentTimeMillis()

                    EventReporter.eventHandle(context = context, event = "Portrait_Handle_Prepare", startTime = progressRequestTime, endTime = uploadTime, outputFile = file)

                    //4. 服务器接口调用
                    val requestTaskState = UploadStepUtils.getShowUrlByHandlerType(baseParams, loadingState)

                    EventReporter.eventHandle(context = context, event = "Portrait_Handle_Finish", startTime = System.currentTimeMillis(), endTime = progressRequestTime, outputFile = file)

                    // Sent whether the request succeeded or failed.
                    send(requestTaskState)
                }
            }

            // Runs after every branch, once the single outcome has been sent.
            ServiceDataUtils.getUsesTimes(context)

            // Suspends so the flow stays open after sending, until the collector cancels it.
            awaitClose()
        }
    }
}
