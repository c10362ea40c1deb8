package unnamed

import com.blankj.utilcode.util.FileUtils

/**
 * Downloads result files into the app's own folders.
 */
object FileDownloader {

    /**
     * Downloads [url] to [dir]/[fileName] (by default the URL's own file name) under the app
     * folder, keeping the URL's file extension so files of one name but different kinds sit side
     * by side. Returns the local path, or null when the download fails.
     */
    suspend fun download(
        url: String,
        dir: String,
        fileName: String = url.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')
    ): String? {
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        val path = AppDirs.baseDir + "/" + dir + "/" + fileName + if (extension.isEmpty()) "" else ".$extension"
        FileUtils.createOrExistsFile(path)
        val client = SingletonClient.getInstance()
        return client.download(client.newRequest(url, false), url, path)
    }
}
