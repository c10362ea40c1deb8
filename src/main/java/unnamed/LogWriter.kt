/*
 * Appends timestamped lines to log.txt under the app's external files directory, or the internal
 * files directory when that is null, and writes each line in a launched coroutine. init must run
 * first: it fixes the directories and version once, then createDirs writes a device header line
 * and makes the Image directory. append and getLogFilePath build their paths from the logDir set
 * by init.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.FileIOUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogWriter {

    private var initialized = false
    private var rootDir: String? = null
    private var imageDir: String? = null
    private var logDir: String? = null
    private var version: String? = null

    /**
     * SimpleDateFormat is not thread-safe, so formatTimestamp locks on it, since append jobs may
     * format from several coroutines at once.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private fun createDirs() {
        val brand = "${Build.BRAND}"
        val model = "${Build.MODEL}"
        val sdk = "${Build.VERSION.SDK_INT}"
        // The header goes through append, so it is written asynchronously and its job creates the
        // LOG directory; only Image is made here.
        append("start--$brand--$model--sdk:$sdk--version:$version")
        val tempFile = File(imageDir!!)
        if (!tempFile.exists()) {
            tempFile.mkdirs()
        }
    }

    fun formatFloat(number: Float): String {
        return try {
            // Uses the default locale, so 2.46f may give 2.5 or 2,5.
            String.format("%.1f", number)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun formatTimestamp(time: Long?): String {
        if (time == null) return ""
        return synchronized(dateFormat) { dateFormat.format(Date(time)) }
    }

    fun getVersion(): String? {
        return version
    }

    fun append(str: String, debug: Boolean? = false) {
        // Debug entries are only written when the version name has at least three dots
        if (debug!!) {
            try {
                if (version == null) {
                    return
                }

                if (version!!.isEmpty()) {
                    return
                }

                if (version!!.count { it == '.' } < 3) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (TextUtils.isEmpty(str)) {
            return
        }

        // Each call launches its own job, and the timestamp is taken inside it, so it records when
        // the write runs, not when append was called.
        CoroutineScope(CoroutineScopes.default).launch {
            val builder = StringBuffer()
            builder.apply {
                append(formatTimestamp(System.currentTimeMillis()) + "==")
                append(str)
                append("\n")
            }
            val file = File(logDir!!)
            if (!file.exists()) file.mkdirs()
            val file1 = File(file, "log.txt")
            // The true flag adds to the existing file instead of replacing it, so log.txt grows
            // across runs.
            FileIOUtils.writeFileFromString(file1.absolutePath, builder.toString(), true)
        }
    }

    fun init(context: Context, version_name: String) {
        // Later calls are ignored, so the first version name and directories stay for the life of
        // the object.
        if (!initialized) {
            rootDir = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
            imageDir = "$rootDir/Image/"
            logDir = "$rootDir/LOG/"
            version = version_name
            initialized = true
            createDirs()
        }
    }

    /**
     * Returns null until the first append job has created the file.
     */
    fun getLogFilePath(): String? {
        val file = File(logDir, "log.txt")
        if (file.exists()) {
            return file.absolutePath
        }
        return null
    }

}
