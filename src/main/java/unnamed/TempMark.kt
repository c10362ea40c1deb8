package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.UseTime

/**
 * The user's marks that AI requests carry as "user_mark" (one while not subscribed, one while
 * subscribed) and the free use times that the service last reported. Kept in AppPrefs; [restore]
 * reads them back, and a mark never stored is the install's id (AppPrefs.getUuid).
 */
class TempMark {
    var markIfNotSubscribed: String? = null
    var markIfSubscribed: String? = null
    private var useTime: UseTime? = null

    fun getUseTime(): UseTime? = useTime

    fun setUseTime(useTime: UseTime?) {
        this.useTime = useTime
    }

    fun restore(context: Context) {
        val stored = AppPrefs.getTempMark(context)
        val uuid = AppPrefs.getUuid(context)
        markIfNotSubscribed = stored?.markIfNotSubscribed ?: uuid
        markIfSubscribed = stored?.markIfSubscribed ?: uuid
        useTime = stored?.useTime ?: useTime
    }

    companion object {
        val instance = TempMark()
    }
}
