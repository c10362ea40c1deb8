package unnamed

/**
 * The first outcome of a hug job's submit: the server took it under jobId ([Success]), or a check,
 * the upload or the submit failed ([Failure], with the server's code where there is one).
 */
sealed class FlowResult {
    class Success(val jobId: String?) : FlowResult()

    class Failure(val code: Int?, val message: String?) : FlowResult()
}
