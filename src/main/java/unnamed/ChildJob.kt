package unnamed

/**
 * A Job that exposes its parent node.
 */
interface ChildJob : Job {
    /**
     * Parent of this job.
     */
    fun getParent(): JobNode?

    fun childCancelled(cause: Throwable): Boolean
}
