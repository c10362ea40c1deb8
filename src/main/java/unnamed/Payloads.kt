package unnamed

/** The values that the video crop screen's view model posts: a map of named paths, or nothing. */
object Payloads {
    fun pairsToMap(vararg pairs: Pair<String, Any?>): Map<String, Any?> = mapOf(*pairs)

    /** The value that tells the observers there is nothing (any more). */
    fun clearValue(): Any? = null
}
