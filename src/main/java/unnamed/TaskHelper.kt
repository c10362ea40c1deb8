package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a feature job's entry in the works history, keyed by its job id.
 */
object TaskHelper {

    /**
     * Saves the job's history record on an IO coroutine of [scope]: [job] is the image the entry
     * shows, [fileName] the result, [actionOffset] its state (0 waiting, 1 converting, 2 done),
     * [featureType] a FeatureType ordinal and [customDetail] the detail JSON. HistoryRecorder writes
     * it: the first call for a job id adds the record, later calls update it.
     */
    fun startTask(
        scope: CoroutineScope,
        job: String,
        activity: Context,
        jobId: String,
        fileName: String,
        actionOffset: Int,
        featureType: Int,
        customDetail: String
    ) {
        HistoryRecorder.record(scope, fileName, job, activity, jobId, actionOffset, featureType, customDetail)
    }
}
