package unnamed

/**
 * The outcome of one step of an upload-and-generate job, or of the download of its result. Each
 * flow sends only some of these states, so it is open to `when` without an else branch.
 */
abstract class JobState {
    /**
     * The step succeeded; a finished download carries the saved file's path.
     */
    class Success(val resultUrl: String? = null) : JobState()

    /**
     * The server accepted the job under jobId.
     */
    class New(val params: BaseParams?, val jobId: String?) : JobState()

    class Failure(val message: String? = null, val code: Int? = null, val job: BaseParams? = null) : JobState()

    companion object {
        fun isSuccess(state: JobState): Boolean = state is Success
    }
}
