/*
 * Holds a volatile runtime name and reports whether it starts with "Unity."; null gives false.
 */
package unnamed

object RuntimeDetector {
    @Volatile
    @JvmStatic
    var runtimeName: String? = null
        private set

    @JvmStatic
    val isUnityRuntime: Boolean
        get() = runtimeName?.startsWith("Unity.") == true
}
