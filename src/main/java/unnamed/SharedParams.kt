/*
 * Keeps one lazily created SharedParams with a mutable string-keyed map; put replaces any earlier
 * value for a key, and instanceSynchronized serializes only the instance lookup.
 */
package unnamed

class SharedParams {
    val map = mutableMapOf<String, Any>()

    fun put(key: String, value: Any) {
        map[key] = value
    }

    companion object {
        private var INSTANCE: SharedParams? = null
        val instance: SharedParams?
            get() {
                if (INSTANCE == null)
                    INSTANCE = SharedParams()
                return INSTANCE
            }
        val instanceSynchronized: SharedParams
            @Synchronized get() {
                return instance!!
            }
    }
}
