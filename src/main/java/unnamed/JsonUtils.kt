package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson

/** The app's one Gson, for converting between model classes through JSON. */
object JsonUtils {
    fun instance(): Gson = GsonUtils.getGson()
}
