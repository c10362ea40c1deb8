package unnamed

import android.content.Context
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a feature job's works-history row in step with the job: the first call for a job id
 * inserts the row, later calls store the new state (0 waiting, 1 converting, 2 done), result and
 * detail on it. The write runs on IO in scope, so it may land after the call has returned.
 */
object HistoryRecorder {
    fun record(
        scope: CoroutineScope,
        imageUrl: String,
        oldImage: String,
        context: Context,
        jobId: String,
        state: Int,
        typeId: Int,
        detail: String
    ) {
        scope.launch(Dispatchers.IO) {
            val dao = DataBase.getInstance(context).getHistoryDao()
            val saved = dao.getHistoryByJobId(jobId)
            if (saved == null) {
                dao.insertHistory(HistoryData(0, imageUrl, oldImage, System.currentTimeMillis(), state, jobId, detail, 0, typeId))
            } else {
                dao.updateHistory(saved.copy(imageUrl = imageUrl, state = state, detail = detail))
            }
        }
    }
}
