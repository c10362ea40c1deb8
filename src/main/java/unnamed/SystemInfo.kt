package unnamed

/**
 * System information.
 */
internal object SystemInfo {
    /** Processor count, as reported by the JVM. */
    @JvmStatic
    val PROCESSOR_COUNT: Int = Runtime.getRuntime().availableProcessors()

    /** Returns the system property registered for [name], or null if it is unset or access is denied. */
    @JvmStatic
    fun getSystemProperty(name: String): String? =
        try { java.lang.System.getProperty(name) } catch (e: SecurityException) { null }
}
