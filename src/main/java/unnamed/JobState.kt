package unnamed

/**
 * The outcome of one step of an AI job: the upload checks and upload, the job's submission, the
 * result's download.
 */
sealed class JobState {
    /** The job was submitted and the service gave it [jobId]. */
    class New(val params: BaseParams?, val jobId: String) : JobState()

    /** The step succeeded; a download gives the saved file's path as [resultUrl]. */
    class Success(val resultUrl: String? = null) : JobState()

    /** The step failed with [message] and [code], for the job of [job] where known. */
    class Failure(val message: String?, val code: Int? = null, val job: BaseParams? = null) : JobState()

    companion object {
        fun isSuccess(state: JobState): Boolean = state is Success
    }
}
