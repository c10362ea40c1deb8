package unnamed

import java.util.logging.Level
import java.util.logging.Logger

open class LogHelper {
    companion object TaggedLogger {
        private val prefixes = arrayOf(". ", " .")
        private var prefixIndex = 0

        // Switches to the other prefix on every call when isDev is set.
        fun addPrefix(tag: String?, isDev: Boolean): String? {
            val tmp = if (isDev) {
                // Toggles between 0 and 1, so the first dev call gets " ." and the next ". ".
                prefixIndex = prefixIndex xor 1
                prefixes[prefixIndex] + tag
            } else {
                tag
            }
            return tmp
        }

        /** The log tag for messages about obj: its class's simple name. */
        fun tagOf(obj: Any): String = obj.javaClass.simpleName

        fun log(priority: Int, tag: String, msg: String?, isDev: Boolean) {
            val logger = run {
                val tmp = addPrefix(tag, isDev)
                if (isDev) {
                    // Successive dev calls get different names, so output alternates between two
                    // loggers.
                    Logger.getLogger(tmp)
                } else {
                    Logger.getLogger(tag)
                }
            }
            // Priority 4 is info; everything else is logged as a warning.
            when (priority) {
                4 -> logger.log(Level.INFO, msg)
                else -> logger.log(Level.WARNING, msg)
            }
        }
    }
}
