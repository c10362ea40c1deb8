/*
 * Runs a wrapped Runnable as a DispatchedTask and calls taskContext.afterTask() in a finally
 * block, so it runs even when the block throws.
 */
package unnamed

internal class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : DispatchedTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
}
