/*
 * Declares the works history table's calls; HistoryRecorder pairs a lookup by job id with an
 * insert or an update.
 */
package unnamed

import androidx.room.Dao
import com.rensania.aiportrait.room.HistoryData

/**
 * The works history table of [com.rensania.aiportrait.room.DataBase]; [HistoryDataDaoImpl] runs
 * each call.
 */
@Dao
interface HistoryDao {
    fun insertHistory(history: HistoryData)

    fun deleteHistory(history: HistoryData): Int

    fun updateHistory(history: HistoryData)

    /**
     * HistoryRecorder takes null as no row for jobId and inserts a new one.
     */
    fun getHistoryByJobId(jobId: String): HistoryData?

    fun getHistoryByState(state: Int): List<HistoryData>

    fun getHistoryByRedPoint(pointNum: Int): List<HistoryData>

    fun getAllHistory(): List<HistoryData>
}
