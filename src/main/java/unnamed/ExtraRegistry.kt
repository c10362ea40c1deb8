/*
 * Keeps one lazily created, shared registry whose map stores values by key, with a later put
 * replacing the earlier value.
 */
package unnamed

class ExtraRegistry {
    val extras = mutableMapOf<String, Any>()

    fun putExtra(key: String, value: Any) {
        extras[key] = value
    }

    companion object {
        private var instance: ExtraRegistry? = null

        @Synchronized
        fun getInstance(): ExtraRegistry? {
            if (instance == null) {
                instance = ExtraRegistry()
            }
            return instance
        }

        @Synchronized
        fun getSynchronizedInstance(): ExtraRegistry {
            // getInstance fills instance when null, so this assertion does not throw.
            return getInstance()!!
        }
    }
}
