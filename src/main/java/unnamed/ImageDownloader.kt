package unnamed

import android.content.Context

/**
 * Downloads a job's result picture through [UploadStepUtils.downloadImage] and reports the outcome
 * on handle: [DownloadResult.Success] with the saved file's path, or [DownloadResult.Error].
 * subscribed takes the accelerated host and skips the watermark, as for the portrait jobs.
 */
object ImageDownloader {
    fun download(context: Context, url: String, handle: JobHandle<DownloadResult>, subscribed: Boolean) {
        val download = JobHandle<JobState>(JobState.Success())
        download.observe { state ->
            when (state) {
                is JobState.Success -> handle.value = DownloadResult.Success(state.resultUrl)
                is JobState.Failure -> handle.value = DownloadResult.Error(state.code, state.message)
            }
        }
        UploadStepUtils.downloadImage(context, url, subscribed, download, subscribed)
    }
}
