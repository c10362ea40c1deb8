package unnamed

import android.content.Context
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a feature job's entry in the works history, keyed by its job id.
 */
object TaskHelper {

    /**
     * Saves the job's history record on an IO coroutine of [scope]: [job] is the image the entry
     * shows, [fileName] the result, [actionOffset] its state (0 waiting, 1 converting, 2 done),
     * [featureType] a FeatureType ordinal and [customDetail] the detail JSON. The first call for a
     * job id adds the record; later calls update it.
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
        scope.launch(Dispatchers.IO) {
            val dao = DataBase.getInstance(activity).getHistoryDao()
            val saved = dao.getHistoryByJobId(jobId)
            if (saved == null) {
                dao.insertHistory(
                    HistoryData(
                        0, fileName, job, System.currentTimeMillis(), actionOffset, jobId,
                        customDetail, 0, featureType
                    )
                )
            } else {
                dao.updateHistory(
                    saved.copy(imageUrl = fileName, oldImage = job, state = actionOffset, detail = customDetail)
                )
            }
        }
    }
}
