package unnamed

import android.content.Context
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a feature job's row in the works history as its polls report it.
 */
object HistoryRecorder {
    /**
     * Writes, on the IO dispatcher in scope, the row of jobId with state (0 waiting, 1 converting,
     * 2 done), the detail JSON and, when not empty, the result at imageUrl and the picture at
     * originPath. A job without a row yet gets a new one for originPath under typeId (a
     * FeatureType ordinal), its red dot unseen.
     */
    fun record(
        scope: CoroutineScope,
        imageUrl: String,
        originPath: String,
        context: Context,
        jobId: String,
        state: Int,
        typeId: Int,
        detail: String
    ) {
        scope.launch(Dispatchers.IO) {
            val dao = DataBase.getInstance(context).getHistoryDao()
            val data = dao.getHistoryByJobId(jobId)
            if (data == null) {
                dao.insertHistory(
                    HistoryData(
                        0,
                        imageUrl.ifEmpty { null },
                        originPath,
                        System.currentTimeMillis(),
                        state,
                        jobId,
                        detail,
                        0,
                        typeId
                    )
                )
            } else {
                dao.updateHistory(
                    data.copy(
                        state = state,
                        detail = detail,
                        imageUrl = imageUrl.ifEmpty { data.imageUrl },
                        oldImage = originPath.ifEmpty { data.oldImage }
                    )
                )
            }
        }
    }
}
