/*
 * Keeps token info JSON per token string in an in-memory concurrent map.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

object TokenInfoCache {
    private val cache = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun getTokenInfo(accessToken: String): JSONObject? {
        // Returns null when no info was stored for this token.
        return cache[accessToken]
    }

    @JvmStatic
    fun putTokenInfo(key: String, value: JSONObject) {
        cache[key] = value
    }
}
