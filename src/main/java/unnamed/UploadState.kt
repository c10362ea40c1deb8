package unnamed

/** What a video-translate upload ends in: the job the server started, or its refusal. */
sealed class UploadState {
    /** url is the started job's id. */
    class Success(val url: String?) : UploadState()

    class Failure(val code: Int?, val message: String?) : UploadState()
}
