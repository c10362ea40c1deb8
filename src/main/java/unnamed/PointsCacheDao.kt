package unnamed

import androidx.room.Dao
import com.rensania.aiportrait.room.PointsCacheData

/**
 * The credit reports that could not be sent (table PointsCacheData of
 * [com.rensania.aiportrait.room.DataBase]); [PointsCacheDaoImpl] runs each call. They are sent
 * again the next time the cache is observed.
 */
@Dao
interface PointsCacheDao {
    fun insert(data: PointsCacheData)

    fun getAll(): List<PointsCacheData>

    /** Takes the report with this uuid out of the cache, as it is being sent again. */
    fun markUploaded(uuid: String)

    fun delete(data: PointsCacheData)
}
