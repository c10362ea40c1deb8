package unnamed

import android.content.Context
import com.rensania.aiportrait.model.functionBean.UserAttributesData

/**
 * The user's attributes that a generation's result name carries. Each call is one generation
 * request of [type]: it counts it ("AIPhoto" in aIPhotoFrequency, "ComfyUi" in comfyUi, every
 * request in useTime; kept in the app's preferences) and returns the counts with the subscription
 * state ("Y"/"N") and the country.
 */
object UserAttributesRepository {
    suspend fun getUserAttributes(context: Context, type: String): UserAttributesData {
        val prefs = context.getSharedPreferences("sp_user_attributes", Context.MODE_PRIVATE)
        val counts = synchronized(this) {
            val total = prefs.getInt("total", 0) + 1
            val ofType = prefs.getInt(type, 0) + 1
            prefs.edit().putInt("total", total).putInt(type, ofType).apply()
            mapOf("total" to total, "AIPhoto" to prefs.getInt("AIPhoto", 0), "ComfyUi" to prefs.getInt("ComfyUi", 0))
        }
        return UserAttributesData().apply {
            subState = if (ParamUtils.isSubscribe()) "Y" else "N"
            country = CountryResolver.resolve(context)
            useTime = counts["total"]
            aIPhotoFrequency = counts["AIPhoto"]
            comfyUi = counts["ComfyUi"]
        }
    }
}
