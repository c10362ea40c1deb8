package unnamed

/**
 * What an edit screen's job gives back (TaskSubmitter): the job accepted under [Success.jobId],
 * with its result's local file at [Success.url] once the job chain has fetched it, or refused or
 * failed ([Failure], with the server's code where there is one).
 */
sealed class TaskResult {
    class Success(val jobId: String?, val url: String? = null) : TaskResult()

    class Failure(val code: Int?, val message: String?) : TaskResult()
}
