package unnamed

import android.content.Context
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a job's history record in step with its progress: state 0 waiting, 1 converting, 2 with a
 * result. The first save of a job inserts its record; later saves set the result, state and detail
 * of that record. The write runs on the IO dispatcher in scope.
 */
object ResultSaver {

    fun save(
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
            val history = dao.getHistoryByJobId(jobId)
            if (history == null) {
                dao.insertHistory(
                    HistoryData(0, imageUrl, oldImage, System.currentTimeMillis(), state, jobId, detail, 0, typeId)
                )
            } else {
                history.imageUrl = imageUrl
                history.state = state
                history.detail = detail
                dao.updateHistory(history)
            }
        }
    }
}
