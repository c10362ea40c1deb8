package unnamed

import com.rensania.aiportrait.AIPortraitAPP
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches a material's file into the app's cache and reads it back as text lines.
 */
object MaterialFileReader {
    private val client = OkHttpClient()

    /** Downloads [url] to the cache folder `material` and returns the file's path; null when the download fails. */
    suspend fun download(url: String): String? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(HostOverride.apply(url)).build()
            client.newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@use null
                val dir = File(AIPortraitAPP.instance!!.cacheDir, "material").apply { mkdirs() }
                val file = File(dir, url.substringAfterLast('/'))
                file.outputStream().use { body.byteStream().copyTo(it) }
                file.absolutePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }

    /** The text lines of the file at [path]; null when there is no such file. */
    fun readLines(path: String?): List<String>? =
        path?.let { File(it) }?.takeIf { it.isFile }?.readLines()
}
