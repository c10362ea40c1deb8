/*
 * Appends timestamped key and value lines to LOG/event.txt under the app's external files
 * directory, but only in builds whose version string has at least three dots. append checks the
 * version on the calling thread, then formats and writes on a Default-dispatcher coroutine. The
 * directory paths are cached in object fields after the first successful lookup.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TestUtil {

    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())


    private fun formatDate(timestamp: Long?): String {
        if (timestamp == null) {
            return ""
        }
        val date = Date(timestamp)
        // SimpleDateFormat keeps mutable state and concurrent coroutines may format at the same
        // time, so the shared formatter is locked.
        return synchronized(DATE_FORMAT) { DATE_FORMAT.format(date) }
    }

    private var baseDir: String? = null
    private var logDir: String? = null

    fun append(context: Context, key: String, str: String) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        try {
            // Only builds whose version has at least three dots write the log
            val appVersion = LogWriter.getAppVersion()
            if (appVersion.isNullOrEmpty()) {
                return
            } else {
                var count = 0
                for (ch in LogWriter.getAppVersion()!!) {
                    if (ch == '.') {
                        count++
                    }
                }
                if (count < 3) {
                    return
                }
            }
        } catch (e: Exception) {
            // If reading the version throws, the error is only printed and the write still goes
            // ahead.
            e.printStackTrace()
        }
        CoroutineScope(Dispatchers.Default).launch {
            val json = StringBuffer()
                .append(formatDate(System.currentTimeMillis()) + "==")
                .append("$key:")
                .append(str)
                .append("\n")
            // App's external files dir
            if (baseDir == null) {
                // Paths are resolved once the dir is available and reused afterwards.
                baseDir = context.getExternalFilesDir(null)?.absolutePath ?: return@launch
            }
            if (logDir == null) {
                logDir = baseDir + "/" + "LOG" + "/"
            }
            val targetDirPath = logDir
            val targetDir = File(targetDirPath!!)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            val file = File(targetDir, "event" + ".txt")
            FileUtil.writeToFile(json.toString(), file.absolutePath)
        }
    }

}
