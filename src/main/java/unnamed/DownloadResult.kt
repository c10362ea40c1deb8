package unnamed

/**
 * The outcome of a generation step: the job was accepted ([Started]), its result file was
 * downloaded ([Success]), or either step failed ([Error], with the server's code where there is
 * one).
 */
sealed class DownloadResult {
    class Started(val jobId: String? = null) : DownloadResult()

    class Success(val path: String? = null) : DownloadResult()

    class Error(val code: Int? = null, val message: String? = null) : DownloadResult()

    companion object {
        /** A submit's outcome: the new job as [Started], a failure as [Error] with its code. */
        fun of(state: JobState): DownloadResult = when (state) {
            is JobState.New -> Started(state.jobId)
            is JobState.Failure -> Error(state.code, state.message)
            else -> Error()
        }
    }
}
